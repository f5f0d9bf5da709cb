package com.ralrazo.UI.tools;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 滚动页面里的曝光线：登记的广告视图滚到可见区域（屏幕底部减去底部标签栏）以上时上报一次。
 */
public class FloatViewManager {

    /** 底部标签栏的高度（dp），与 main_activity 的 rg_bottom_tab 一致 */
    static final int BOTTOM_BAR_DP = 50;

    private static FloatViewManager instance;

    private WeakReference<ViewGroup> containerRef;
    private final ArrayList<AdSubmitTask.AdSubmitParams> pending = new ArrayList<>();

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void attach(ViewGroup container) {
        containerRef = new WeakReference<>(container);
    }

    public void submit(AdSubmitTask.AdSubmitParams params) {
        pending.add(params);
        onScroll();
    }

    /** 滚动时检查还没上报的视图 */
    public void onScroll() {
        int line = getExposureLine();
        Iterator<AdSubmitTask.AdSubmitParams> it = pending.iterator();
        while (it.hasNext()) {
            AdSubmitTask.AdSubmitParams params = it.next();
            // A task with no view reference, or a collected view, is removed without a report.
            View view = params.viewRef != null ? params.viewRef.get() : null;
            if (view == null) {
                it.remove();
                continue;
            }
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            // Compares the view's top edge in screen coordinates, so a view is reported as soon as
            // any part of it rises above the line.
            if (view.isShown() && loc[1] < line) {
                it.remove();
                AdSubmitTask.report(params);
            }
        }
    }

    /** 屏幕上这一 y 以下的视图还没被看到 */
    public int getExposureLine() {
        return getVisibleBottom();
    }

    public int getVisibleBottom() {
        Resources res = Resources.getSystem();
        // For a screen of 1920 pixels at density 3 the line is 1920 - 150 = 1770; the system
        // resources give the whole display, not a window.
        return res.getDisplayMetrics().heightPixels - (int) (BOTTOM_BAR_DP * res.getDisplayMetrics().density);
    }

    /**
     * Pending views are dropped unreported.
     */
    public void destroy() {
        pending.clear();
        containerRef = null;
    }
}
