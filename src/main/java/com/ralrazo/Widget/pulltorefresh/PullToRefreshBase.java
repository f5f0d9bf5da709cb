/*
 * Hosts a vertical layout with a hidden text header above a child view that a subclass builds, and
 * turns a downward drag at the child's top into a refresh request. onInterceptTouchEvent watches
 * the drag and claims the gesture once it passes the touch slop; onTouchEvent then updates the
 * header and decides on release whether to call the listener; finishRefresh hides the header
 * again. The refreshing flag blocks new pulls and load-mores, while loadingMore only blocks
 * repeated load-mores; subclasses call startLoadMore and end it with finishLoadMore.
 */
package com.ralrazo.Widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉(滚动到底)加载更多的容器, 子类提供可刷新的View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T refreshableView;
    protected OnRefreshListener<T> refreshListener;
    protected boolean pullRefreshEnabled = true;
    protected boolean pullLoadEnabled = false;
    protected boolean scrollLoadEnabled = false;
    protected boolean hasMoreData = true;
    protected boolean refreshing = false;
    protected boolean loadingMore = false;

    private TextView headerView;
    private int headerHeight;
    /**
     * -1 means no ACTION_DOWN has been seen for the current gesture, so a MOVE alone cannot start
     * a pull.
     */
    private float downY = -1;
    private boolean pulling;
    private int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        headerView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // This is called from the base constructor, so a subclass builds its view before its own
        // constructor body and field initializers run.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the child take all the height left below the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View已在顶部时才能下拉
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
    }

    public void finishRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void finishLoadMore(boolean hasMore) {
        loadingMore = false;
        hasMoreData = hasMore;
    }

    protected void startLoadMore() {
        // At most one load runs at a time, none starts during a pull refresh or once hasMoreData
        // is false, and the flag stays set until finishLoadMore.
        if (refreshListener != null && !loadingMore && !refreshing && hasMoreData) {
            loadingMore = true;
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setText("正在刷新...");
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the touch slop, with the child at its top,
                // becomes a pull; upward moves keep going to the child.
                if (downY >= 0 && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
                    pulling = true;
                }
                break;
        }
        // Once pulling is true, returning true takes the gesture from the child and sends the rest
        // of it to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setVisibility(View.VISIBLE);
                // Only half the finger distance counts: with a 50dp header at density 2 (100 px),
                // the finger must move 200 px down before a release triggers a refresh.
                headerView.setText(dy / 2 >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                downY = -1;
                // A cancel always aborts; an up past the threshold leaves the header visible with
                // the refreshing text until finishRefresh.
                if (ev.getAction() == MotionEvent.ACTION_UP && dy / 2 >= headerHeight) {
                    startRefresh();
                } else {
                    headerView.setVisibility(View.GONE);
                }
                return true;
        }
        return true;
    }
}
