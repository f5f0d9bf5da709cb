/*
 * Decides, for each touch on a scrollable view, which ancestors may steal the gesture.
 * `handleTouch` always blocks the nearest `PullRefreshLibListView`. It toggles the second
 * `ViewPager` above the view and the nearest `ListView` according to the action, the drag
 * direction and whether the view's top sits at the docking threshold. That threshold is
 * `DensityUtil.dip2px` of 60 plus `AppConfig2.topOffset`, cached statically across all instances.
 * Ancestors are searched again on every event, and the method always returns false, so the event
 * itself is never consumed.
 */
package com.ralrazo.UI.weather.view.card;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.helper.DensityUtil;
import com.nd.calendar.common.AppConfig2;
import com.pullrefresh.lib.Widget.PullRefreshLibListView;

public class TouchInterceptHelper {
    /**
     * Shared by all instances and computed lazily on the first `getTouchThreshold` call; -1 means
     * "not yet computed".
     */
    private static int threshold = -1;

    /**
     * Raw screen coordinates of the previous event, used to compute drag direction and deltas.
     */
    private int lastX = 0;
    private int lastY = 0;

    /**
     * Per-instance copy of the threshold, filled on the first `handleTouch`.
     */
    private int targetTop = -1;
    private View view;

    public TouchInterceptHelper(View view) {
        this.view = view;
    }

    // Returns the second ViewPager found above the view, skipping the nearest one
    private ViewParent findViewPager() {
        ViewParent parent = view.getParent();
        int i = 0;
        while (parent != null) {
            if (parent instanceof ViewPager) {
                if (i == 0) {
                    i++;
                } else {
                    return parent;
                }
            }
            parent = parent.getParent();
        }
        return null;
    }

    private ViewParent findListView() {
        ViewParent parent = view.getParent();
        while (parent != null && false == (parent instanceof ListView)) {
            parent = parent.getParent();
        }
        if (null != parent && parent instanceof ListView) {
            return parent;
        }
        return null;
    }

    private ViewParent findPullRefreshListView() {
        ViewParent parent = view.getParent();
        while (parent != null && false == (parent instanceof PullRefreshLibListView)) {
            parent = parent.getParent();
        }
        if (null != parent && parent instanceof PullRefreshLibListView) {
            return parent;
        }
        return null;
    }

    public boolean handleTouch(MotionEvent ev) {
        if (targetTop < 0) {
            targetTop = getTouchThreshold();
        }
        // The pager is released at the start of every event, then the down, move, up and cancel
        // branches block it again.
        setPagerDisallowIntercept(false);

        ViewParent vpr = findPullRefreshListView();
        if (null != vpr) {
            vpr.requestDisallowInterceptTouchEvent(true);
        }

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // `lastY - y` is positive when the finger moved up. Example: lastY 500, y 480 → 20, which
        // asks whether the view can scroll further down. On ACTION_DOWN, `lastY` still holds the
        // previous gesture's value.
        boolean canUp = view.canScrollVertically(lastY - y);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setPagerDisallowIntercept(true);

                int dX = x - lastX;
                int dY = y - lastY;
                int xDis = 0;
                int yDis = 0;

                // `xDis` and `yDis` are 0, so this reduces to |dY| ≥ |dX|, i.e. a mostly vertical
                // move.
                if (yDis + Math.abs(dY) >= xDis + Math.abs(dX)) {
                    if (canUp) {
                        // Counts as docked when the top is in (targetTop−1, targetTop+1]. Example:
                        // targetTop 200 → only 200 or 201. The list is blocked only when the view
                        // is docked and can still scroll.
                        if (location[1] <= targetTop + 1 && location[1] > targetTop - 1) {
                            setListDisallowIntercept(true);
                        } else {
                            setListDisallowIntercept(false);
                        }
                    } else {
                        setListDisallowIntercept(false);
                    }
                } else {
                    if (view.canScrollVertically(lastY - y)) {
                        if (location[1] <= targetTop + 1 && location[1] > targetTop - 1) {
                            setListDisallowIntercept(true);
                        } else {
                            setListDisallowIntercept(false);
                        }
                    } else {
                        setListDisallowIntercept(false);
                    }
                }
                lastX = x;
                lastY = y;
                return false;
            case MotionEvent.ACTION_DOWN:
                setPagerDisallowIntercept(true);
                lastX = x;
                lastY = y;
                // A press starts with the list blocked only if the view is already docked;
                // otherwise the list may take the gesture.
                if (location[1] <= targetTop + 1 && location[1] > targetTop - 1) {
                    setListDisallowIntercept(true);
                } else {
                    setListDisallowIntercept(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPagerDisallowIntercept(true);
                // At gesture end both ancestors are left blocked until the next event resets the
                // pager.
                setListDisallowIntercept(true);
                break;
            default:
                break;

        }
        return false;
    }

    private void setPagerDisallowIntercept(boolean disallo) {
        ViewParent vp = findViewPager();
        if (null != vp) {
            vp.requestDisallowInterceptTouchEvent(disallo);
        }
    }

    private void setListDisallowIntercept(boolean disallo) {
        ViewParent lvp = findListView();
        if (null != lvp) {
            lvp.requestDisallowInterceptTouchEvent(disallo);
        }
    }

    public static int getTouchThreshold() {
        if (threshold < 0) {
            // Computed once; a later change to `AppConfig2.topOffset` is not picked up.
            threshold = DensityUtil.dip2px(CalendarApp.appContext, 60.0F) + AppConfig2.topOffset;
        }
        return threshold;
    }
}
