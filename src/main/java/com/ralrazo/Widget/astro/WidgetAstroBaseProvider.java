/*
 * Shared base for the 4x3 and 4x2 fortune widgets. onUpdate and the static updateWidgets both set
 * widgetContext and call the subclass's updateWidget. onReceive turns broadcasts that carry a view
 * id into clicks that open a screen and report analytics, and passes everything else to the
 * standard AppWidgetProvider dispatch. Helpers split clock text, color the hour fortune and name
 * the current two-hour branch.
 */
package com.ralrazo.Widget.astro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.Widget.WidgetUpdater;

/**
 * 运势小部件（4x3、4x2）的公共部分：系统更新时重画，点击广播打开对应界面。
 */
public abstract class WidgetAstroBaseProvider extends AppWidgetProvider {

    /** 背景透明度（0–100），-1 表示还没从设置读取 */
    public static int alpha = -1;

    /**
     * Twelve earthly branches, indexed 0 to 11 by the same hour formula as
     * AstroDataProvider.getTimeState.
     */
    static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    /**
     * Application context stored on the instance, set before each updateWidget call.
     */
    protected Context widgetContext;

    protected abstract int getWidgetType();

    abstract void updateWidget(Context context);

    /** 重画所有已放置的运势小部件，reason 仅作记录 */
    public static void updateWidgets(Context context, int reason) {
        // Fresh instances each call; they have never received onUpdate, so widgetContext is set
        // here before drawing.
        WidgetAstroBaseProvider[] providers = {new AstroWidgetProvider_4x3(), new CalendarAstroWidgetProvider_4x2()};
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (WidgetAstroBaseProvider provider : providers) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider.getClass()));
            // Sizes with no placed widget are skipped; reason is not used here.
            if (ids != null && ids.length > 0) {
                provider.widgetContext = context.getApplicationContext();
                provider.updateWidget(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        widgetContext = context.getApplicationContext();
        updateWidget(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        widgetContext = context.getApplicationContext();
        int viewId = intent.getIntExtra(WidgetUpdater.EXTRA_VIEW_ID, 0);
        // Click intents always carry a non-zero view id; other broadcasts, such as
        // APPWIDGET_UPDATE, reach onUpdate through super.
        if (viewId != 0) {
            onClick(context, viewId);
            return;
        }
        super.onReceive(context, intent);
    }

    /** 天气区打开天气，时钟打开日历，运势曲线打开个人运势，其他区域打开黄历 */
    void onClick(Context context, int viewId) {
        if (viewId == R.id.layout_city_weather || viewId == R.id.layout_weather_jieqi) {
            WidgetUpdater.openWeather(context);
        } else if (viewId == R.id.img_clock) {
            WidgetUpdater.openTime(context);
        } else {
            Intent intent = CalendarApp.getWelcomeIntent(context);
            // The weekly fortune image opens personal fortune; any other view id opens the
            // almanac.
            intent.setAction(viewId == R.id.img_week_ys ? "show_person_fortune" : "show_huli");
            context.startActivity(intent);
        }
        // Reported after every click, whatever screen was opened.
        WidgetUpdater.reportAdClick(context, getWidgetType());
    }

    /** "HH:mm" 拆成 {HH, mm}；格式不对时 {"", ""} */
    String[] parseTime(String time) {
        if (time != null) {
            String[] parts = time.split(":");
            // "08:30" gives {"08", "30"}; "8" or "1:2:3" gives {"", ""}.
            if (parts.length == 2) {
                return parts;
            }
        }
        return new String[]{"", ""};
    }

    /** 当前时辰的吉凶用颜色区分：吉红，凶灰 */
    void bindStateView(String state, RemoteViews remoteViews, int index) {
        // Any state containing "吉" is red; everything else, including null, is grey.
        int color = state != null && state.contains("吉") ? Color.parseColor("#e53935") : Color.parseColor("#757575");
        remoteViews.setTextColor(R.id.txt_current_state, color);
    }

    /** 当前时辰，如 "子时"（23 点到 1 点） */
    String getShichengText(DateInfo dateInfo) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int hour = now.get(java.util.Calendar.HOUR_OF_DAY);
        // Hour 23 or 0 gives "子时", hour 13 gives "未时".
        return ZHI.charAt(((hour + 1) / 2) % 12) + "时";
    }
}
