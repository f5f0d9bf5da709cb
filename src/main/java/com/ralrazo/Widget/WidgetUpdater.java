/*
 * Static hub for widget actions. updateWidgets sends APPWIDGET_UPDATE to each system provider that
 * has placed ids, then one package-local refresh broadcast for skin widgets, tagging both with a
 * reason code. Other methods open the app at a given screen, keep a small SharedPreferences cache,
 * and maintain the JSON id lists of skin widgets. They also build per-view click intents and
 * convert percentages to alpha.
 */
package com.ralrazo.Widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.analytics.Analytics;

import org.json.JSONObject;

/**
 * 桌面小部件的公共入口：重画所有已放置的小部件、打开对应界面、保存缓存。
 */
public class WidgetUpdater {

    /** 系统小部件（AppWidgetManager 管理的） */
    static final String[] APP_WIDGET_PROVIDERS = {
            "com.ralrazo.Widget.astro.AstroWidgetProvider_4x3",
            "com.ralrazo.Widget.astro.CalendarAstroWidgetProvider_4x2",
            "com.ralrazo.Widget.calendar.CalWidgetProvider"};

    /**
     * Extra that WidgetAstroBaseProvider.onReceive reads to tell a click from a system update.
     */
    public static final String EXTRA_VIEW_ID = "widget_view_id";
    public static final String ACTION_WIDGET_CLICK = "com.ralrazo.appwidget.click";
    /**
     * SharedPreferences file for rendered skin paths, app open time and skin result.
     */
    static final String CACHE_FILE = "widget_cache";

    public static void updateWidgets(Context context) {
        // Reason 0 is the plain cache redraw.
        updateWidgets(context, 0);
    }

    /**
     * 给每个有已放置 id 的系统小部件发 APPWIDGET_UPDATE，并通知桌面皮肤小部件刷新。
     */
    public static void updateWidgets(Context context, int reason) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (String provider : APP_WIDGET_PROVIDERS) {
            ComponentName component = new ComponentName(context, provider);
            int[] ids = manager != null ? manager.getAppWidgetIds(component) : null;
            // Providers with no placed widget get no broadcast; a missing AppWidgetManager skips
            // every provider.
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(component);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent.putExtra("reason", reason);
            context.sendBroadcast(intent);
        }
        // Sent even when no skin widget exists; setPackage keeps it inside the app, and the reason
        // travels as ref_action.
        Intent refresh = new Intent("com.ralrazo.appwidget.refresh");
        refresh.setPackage(context.getPackageName());
        refresh.putExtra("ref_action", reason);
        context.sendBroadcast(refresh);
    }

    /** 打开应用时小部件跟着刷新一次 */
    public static void onAppOpen(Context context) {
        // The open time is stored before the redraw, which is sent with reason 1.
        getPreferences(context, CACHE_FILE).edit().putLong("app_open_time", System.currentTimeMillis()).apply();
        updateWidgets(context, 1);
    }

    public static void reportAdClick(Context context, int widgetType) {
        // Event id 1001 with label "widget_" plus the type, e.g. "widget_2".
        Analytics.submitEvent(context, 1001, "widget_" + widgetType);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 从该尺寸保存的 id 里去掉 widgetId */
    public static void removeWidget(Context context, int widgetId, Class<?> provider) {
        SharedPreferences prefs = getPreferences(context, "widgeFileName");
        // Any provider class whose name does not end in "4x1" uses the 4x2 key.
        String key = provider.getSimpleName().endsWith("4x1") ? "panda_widget_4x1_ids" : "panda_widget_4x2_ids";
        try {
            // Ids are stored as keys of a JSON object; a missing value parses as an empty object.
            JSONObject ids = new JSONObject(prefs.getString(key, "{}"));
            ids.remove(Integer.toString(widgetId));
            // The key is dropped entirely when the last id goes, so WidgetServiceManager.hasWidget
            // stops reporting skin widgets.
            if (ids.length() == 0) {
                prefs.edit().remove(key).commit();
            } else {
                prefs.edit().putString(key, ids.toString()).commit();
            }
        } catch (Exception e) {
            // An unparseable stored value is discarded with its key.
            prefs.edit().remove(key).commit();
        }
    }

    /** 通知桌面（外部启动器）小部件有变化 */
    public static void notifyDesk(Context context, String deskName) {
        Intent intent = new Intent("com.ralrazo.appwidget.desk_changed");
        intent.putExtra("desk", deskName);
        context.sendBroadcast(intent);
    }

    /** 皮肤加载结果：0 成功，其他记下来，下次强制重画 */
    public static void applySkinResult(Context context, int result) {
        // Stored asynchronously with apply; the value is kept whatever it is.
        getPreferences(context, CACHE_FILE).edit().putInt("skin_result", result).apply();
    }

    public static void openWeather(Context context) {
        open(context, "show_weather");
    }

    public static void openTime(Context context) {
        open(context, "show_calendar");
    }

    private static void open(Context context, String action) {
        Intent intent = CalendarApp.getWelcomeIntent(context);
        intent.setAction(action);
        // Needed because the context may be an application or receiver context, which cannot start
        // an activity in an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** value 为 null 时删除 */
    public static void saveCache(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context, CACHE_FILE).edit();
        // A null value removes the key instead of storing null.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /** 发给该 provider 的点击广播，带上被点的视图 id */
    public static Intent createClickIntent(int viewId, String providerClassName) {
        // The view id is appended to the action because intents differing only in extras are equal
        // for PendingIntent, so each view gets its own.
        Intent intent = new Intent(ACTION_WIDGET_CLICK + "." + viewId);
        // Falls back to a fixed package name when the application context is not yet set.
        intent.setClassName(CalendarApp.appContext != null ? CalendarApp.appContext.getPackageName() : "com.ralrazo.UI",
                providerClassName);
        intent.putExtra(EXTRA_VIEW_ID, viewId);
        return intent;
    }

    /** 0–100 的百分比换成 0–255 */
    public static int toAlpha(int percent) {
        // Clamped to 0–100, then integer-scaled: 50 gives 12,750 / 100 = 127, 150 gives 255, -5
        // gives 0.
        int p = Math.max(0, Math.min(100, percent));
        return p * 255 / 100;
    }
}
