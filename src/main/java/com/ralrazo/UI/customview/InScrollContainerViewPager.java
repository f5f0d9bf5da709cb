/*
 * Hosts pages inside a vertically scrolling parent, claiming mostly horizontal drags for itself
 * and sizing its own height to the page on screen. Callers register page views by position with
 * addPageView. A page change, whether from setCurrentItem or a swipe reported to
 * ScrollPageListener, goes through updatePageHeight, which records the position and triggers
 * remeasuring. With wrap_content, onMeasure measures the registered view for the current position
 * with unbounded height and fixes the pager to that height; a fixed layout_height is applied
 * exactly, and match_parent passes through unchanged.
 */
package com.ralrazo.UI.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class InScrollContainerViewPager extends ViewPager {

    /**
     * Position whose registered view drives wrap_content measurement; written only by
     * updatePageHeight.
     */
    private int currentItem;
    /**
     * Last height applied in onMeasure, in pixels; updatePageHeight copies it into fixed-height
     * layout params.
     */
    private int pageHeight = 0;
    private float downX;
    private float downY;
    /**
     * Page views keyed by adapter position, filled only through addPageView; positions with no
     * entry fall back to the parent's height spec.
     */
    private HashMap<Integer, View> pageViews = new HashMap<Integer, View>();

    public InScrollContainerViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new ScrollPageListener());
    }

    public InScrollContainerViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        addOnPageChangeListener(new ScrollPageListener());
    }

    /**
     * 子View不处理横向滑动，始终由ViewPager处理
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning false tells ViewPager no child can scroll by dx, so a horizontal drag that
        // starts over a scrollable child still turns the page.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares horizontal against vertical travel since the down point, so a vertical parent
        // regains the gesture only when the drag is mostly vertical. Example: a move of dx=30,
        // dy=10 keeps the parent blocked; dx=5, dy=20 releases it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for later moves; the parent is blocked at once
                // so it cannot take the gesture before the direction is known.
                downX = ev.getX();
                downY = ev.getY();
                // 当手指按下的时候
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 当手指移动的时候
                if(Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Equal distances land here too, so an exactly diagonal move hands the gesture
                    // back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hands interception back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Tracking only adjusts the parent; every event still goes through ViewPager's normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * wrap_content时按当前页View的高度测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //layout_height 为wrap_content时
        int height = 0;
        // The LinearLayout constants are inherited from ViewGroup.LayoutParams, so this check
        // matches wrap_content under any parent.
        if(getLayoutParams().height == LinearLayout.LayoutParams.WRAP_CONTENT){
            if (!pageViews.isEmpty()) {
                // 取出当前位置 view
                View child = pageViews.get(currentItem);
                // The child is measured with the pager's width and an UNSPECIFIED height so it
                // reports its full content height, which then becomes an EXACTLY spec; a page 640
                // px tall makes the pager 640 px tall.
                if (null != child) {
                    // 得到child的width  和 height
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = child.getMeasuredHeight();
                    pageHeight = height;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
            // When no view is registered for the current item, the parent's original spec is
            // passed on unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if(getLayoutParams().height == LinearLayout.LayoutParams.MATCH_PARENT){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //layout_height 为一个定值的时候
            height = getLayoutParams().height;
            // A fixed layout_height, such as 300 px, is stored as pageHeight and forced as an
            // EXACTLY spec whatever the parent offered.
            pageHeight = height;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        // Programmatic page changes update the height here, as well as through onPageSelected.
        updatePageHeight(item);
    }

    /**
     * Forwards swipe selections to updatePageHeight; scroll progress and state changes are
     * ignored.
     */
    class ScrollPageListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            updatePageHeight(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

    }

    /**
     * Stores the position for onMeasure, then acts only if a view is registered for it. The params
     * are cast to LinearLayout.LayoutParams, so the pager must sit in a LinearLayout or have no
     * params yet; with none, new params get match_parent width and the last pageHeight.
     */
    public void updatePageHeight(int currentItem){
        this.currentItem = currentItem;
        // 当前位置的View
        View currentView = pageViews != null ? pageViews.get(this.currentItem) : null;
        if (null != currentView) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if(layoutParams == null){
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeight);
                setLayoutParams(layoutParams);
            }else{
                if (layoutParams.height == LinearLayout.LayoutParams.WRAP_CONTENT) {
                    // wrap_content stays, so onMeasure measures the new page.
                    requestLayout();
                } else if (layoutParams.height != pageHeight) {
                    // For a fixed height, the existing params take the height recorded by the last
                    // onMeasure pass.
                    layoutParams.height = pageHeight;
                }
            }
        }
    }

    /**
     * Registers the view measured for position i; a later call with the same position replaces it.
     */
    public void addPageView(View child, int i){
        pageViews.put(i, child);
    }

    public void removePageView(int i){
        // i is autoboxed to an Integer key, so this removes by position through
        // HashMap.remove(Object).
        pageViews.remove(i);
    }

}
