/*
 * Entry points that decide whether widget work is needed and trigger it. hasWidget checks system
 * widget providers through AppWidgetManager and skin widgets through stored id keys. The refresh
 * methods call it first and then ask WidgetUpdater to redraw, optionally after starting the
 * weather service. Size helpers give the pixel dimensions used to render skins.
 */
package com.ralrazo.Widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * 小部件刷新的调度：有没有放置小部件、从缓存重画、重新取天气后重画、皮肤渲染尺寸。
 */
public class WidgetServiceManager {

    /**
     * Only true while refreshWidgets runs its body; isRunning and stop read and clear this single
     * process-wide flag.
     */
    private static volatile boolean running = false;

    /** 系统小部件或桌面皮肤小部件，任一有已放置的 id */
    public static boolean hasWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            // Returns on the first system provider that has any placed id.
            for (String provider : WidgetUpdater.APP_WIDGET_PROVIDERS) {
                int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
                if (ids != null && ids.length > 0) {
                    return true;
                }
            }
        }
        SharedPreferences prefs = WidgetUpdater.getPreferences(context, "widgeFileName");
        // Skin widgets are known only by these stored keys; removeWidget deletes a key once its
        // last id is removed, so presence means at least one id.
        return prefs.contains("panda_widget_4x1_ids") || prefs.contains("panda_widget_4x2_ids");
    }

    /** 用缓存的数据重画 */
    public static void refreshFromCache(Context context) {
        if (hasWidget(context)) {
            WidgetUpdater.updateWidgets(context, 0);
        }
    }

    /** 重新取天气，再重画 */
    public static void refreshWidgets(Context context) {
        if (!hasWidget(context)) {
            return;
        }
        // The service starts asynchronously, so the redraw below runs right away on whatever data
        // is already cached.
        running = true;
        try {
            context.startService(new Intent().setClassName(context, "com.ralrazo.Widget.weather.WidgetWeatherService")
                    .setAction("ACTION_UPDATE_WEATHER"));
        } catch (RuntimeException e) {
            // 后台不能启动服务时只用缓存重画
        }
        // Reason 2 marks a redraw that follows a weather request.
        WidgetUpdater.updateWidgets(context, 2);
        running = false;
    }

    public static boolean isRunning(Context context) {
        return running;
    }

    public static void stop(Context context) {
        running = false;
    }

    /** 4x2 皮肤的像素宽：屏幕宽 */
    public static int getWidgetWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Takes the shorter screen side, so a 1080×2340 display gives 1080 in either orientation.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** 一行小部件 100dp，两行 */
    public static int getWidgetHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Density 3.0 gives 600 px.
        return (int) (200 * dm.density);
    }
}
