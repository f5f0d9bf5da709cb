/*
 * Supplies a ListView with a fixed footer for the pull container, and starts a load-more whenever
 * the footer scrolls into view. This class takes the list's scroll listener slot and forwards each
 * callback to the listener set through setOnScrollListener before it checks the footer.
 */
package com.ralrazo.Widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的ListView, 滚动到底部时加载下一页
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener scrollListener;
    /**
     * Assigned inside createRefreshableView, which the base constructor calls; an initializer on
     * this field would reset it after the base constructor returns.
     */
    private TextView footerView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setText("加载中...");
        // Added with isSelectable false, so the footer cannot be clicked or selected as a list
        // row.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        super.setHasMoreData(hasMore);
        footerView.setText(hasMore ? "加载中..." : "没有更多了");
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        super.finishLoadMore(hasMore);
        footerView.setText(hasMore ? "加载中..." : "没有更多了");
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private int realCount() {
        ListAdapter adapter = getRefreshableView().getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Once the list has a footer, getAdapter returns a wrapper that also counts header and
        // footer views: with 20 rows and this footer, getCount is 21 and realCount is 20.
        return adapter.getCount() - getRefreshableView().getFooterViewsCount() - getRefreshableView().getHeaderViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 加载更多的底栏露出时加载下一页
        if ((scrollLoadEnabled || pullLoadEnabled) && realCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            final PullToRefreshListView self = this;
            // Posting runs the load after the scroll callback returns; repeated onScroll calls may
            // queue several posts, but startLoadMore rejects them while loadingMore is set.
            post(new Runnable() {
                @Override
                public void run() {
                    self.startLoadMore();
                }
            });
        }
    }
}
