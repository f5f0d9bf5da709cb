// Small replacement for a pull-to-refresh list library (outside code, not served): a ListView under a
// refresh header. Pulling the list down from its top past the header's height, or autoRefresh(), shows
// the header and calls onRefresh(); onRefreshComplete() hides it again.
package com.pullrefresh.lib.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullRefreshLibListView extends LinearLayout {
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";

    private final TextView header;
    private final ListView listView;
    private final int headerHeight;
    private AbsListView.OnScrollListener onScrollListener;
    private OnScrollChangeListener onScrollChangeListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullRefreshLibListView(Context context) {
        this(context, null);
    }

    public PullRefreshLibListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(TEXT_PULL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (onScrollChangeListener != null) {
                    onScrollChangeListener.onScrollChanged(firstVisibleItem, visibleItemCount);
                }
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refresh header and calls onRefresh(), as a pull would. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText(TEXT_REFRESHING);
        setHeaderHeight(headerHeight);
        onRefresh();
    }

    /** Hides the refresh header. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        header.setText(TEXT_PULL);
        setHeaderHeight(0);
    }

    /** Called when a refresh starts; subclasses load their data here and then call onRefreshComplete(). */
    protected void onRefresh() {
    }

    private boolean listAtTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && listAtTop() && ev.getY() - downY > 0) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int pulled = (int) ((ev.getY() - downY) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                header.setText(pulled >= headerHeight ? TEXT_RELEASE : TEXT_PULL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pulled >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int firstVisibleItem, int visibleItemCount);
    }
}
