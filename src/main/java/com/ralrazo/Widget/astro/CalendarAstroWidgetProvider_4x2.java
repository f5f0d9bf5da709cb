/*
 * Builds the 4x2 calendar-astro widget: the date, the lunar stem-branch date line, yi/ji, current
 * weather from WeatherState and a tile transparency. It then pushes the result to every instance
 * of the runtime class. Each data block is written only when its source returned non-null. When
 * WeatherState has no weather, a weather-service update is requested and the weather views keep
 * their layout values. The transparency is read from preferences once and kept in a static field
 * of the base class.
 */
package com.ralrazo.Widget.astro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.ralrazo.UI.R;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.Widget.weather.WeatherState;
import com.ralrazo.Widget.weather.WidgetWeatherService;
import com.nd.calendar.data.CityWeatherStore;

public class CalendarAstroWidgetProvider_4x2 extends WidgetAstroBaseProvider {

    @Override
    protected int getWidgetType() {
        // Passed to getDateParts, which is read at indexes 0 (date), 1 (line prefix) and 2 (solar
        // term).
        return 2;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    final static SparseArray<Intent> clickIntents = new SparseArray<Intent>() {
        {
            String className = CalendarAstroWidgetProvider_4x2.class.getName();
            put(R.id.frame_widget, WidgetUpdater.createClickIntent(R.id.frame_widget, className));
            put(R.id.layout_weather_jieqi, WidgetUpdater.createClickIntent(R.id.layout_weather_jieqi, className));
            put(R.id.yiji_layout, WidgetUpdater.createClickIntent(R.id.yiji_layout, className));
            put(R.id.lunar_info, WidgetUpdater.createClickIntent(R.id.lunar_info, className));
        }
    };

    /**
     * Distinct request codes 1 to 4 stop PendingIntents that differ only in extras from being
     * merged into one.
     */
    PendingIntent getClickIntent(Context context, int viewId, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, clickIntents.get(viewId), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    void bindClickIntents(Context context, RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.frame_widget, getClickIntent(context, R.id.frame_widget, 1));
        remoteViews.setOnClickPendingIntent(R.id.layout_weather_jieqi, getClickIntent(context, R.id.layout_weather_jieqi, 2));
        remoteViews.setOnClickPendingIntent(R.id.yiji_layout, getClickIntent(context, R.id.yiji_layout, 3));
        remoteViews.setOnClickPendingIntent(R.id.lunar_info, getClickIntent(context, R.id.lunar_info, 4));
    }

    @Override
    void updateWidget(Context context) {
        try {
            Log.d("TAG", "更新运势插件.");
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_widget_astro_4x2);// 初始化RemoteViews
            bindClickIntents(context, remoteViews);
            AstroDataProvider astroDataProvider = new AstroDataProvider(context);
            String[] dateConstellationJieQi = astroDataProvider.getDateParts(getWidgetType());
            String[] lunarDate = astroDataProvider.getLunarDate();
            if (dateConstellationJieQi != null) {
                remoteViews.setTextViewText(R.id.tv_date, dateConstellationJieQi[0]);
                remoteViews.setTextViewText(R.id.widget_astro_jieqi, dateConstellationJieQi[2]);
            }
            if (lunarDate != null) {
                String gzyear = lunarDate[0];
                String gzmonth = lunarDate[1];
                String gzday = lunarDate[2];
                // Combines parts into "<parts[1]> <gzyear> [<lunar year>年] <gzmonth> <gzday>".
                // When date parts are null, the leading part is dropped.
                remoteViews.setTextViewText(R.id.tv_week_year_month_day, (dateConstellationJieQi != null ? dateConstellationJieQi[1] + " " : "") + gzyear + " [" + astroDataProvider.getLunarYear() + "年] " + gzmonth + " " + gzday);
            }
            String[] yiji = astroDataProvider.getYiJi();
            if (yiji != null) {
                remoteViews.setTextViewText(R.id.tv_yi, yiji[0]);
                remoteViews.setTextViewText(R.id.tv_ji, yiji[1]);
            }
            if (WeatherState.hasWeather()) {
                String weather = WeatherState.getDescription();
                remoteViews.setTextViewText(R.id.widget_astro_weather, WeatherState.getTemperature() + "℃");
                // The night flag is the inverse of isDaytime.
                int weatherIcon = CityWeatherStore.getWeatherIcon(weather, WeatherState.getWeatherCode(), !WeatherState.isDaytime());
                remoteViews.setImageViewResource(R.id.widget_astro_weather_icon, weatherIcon);
            } else {
                WidgetWeatherService.requestUpdate(context);
            }
            // -1 marks the value as not yet loaded. The first load reads "alpha_yunshi" from
            // "widget_alpha", defaulting to 63, and keeps it for later calls.
            if (WidgetAstroBaseProvider.alpha == -1) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("widget_alpha", Context.MODE_PRIVATE);
                WidgetAstroBaseProvider.alpha = sharedPreferences.getInt("alpha_yunshi", 63);
            }
            // RemoteViews calls the tile's setAlpha(int) by name with the value converted by
            // WidgetUpdater.toAlpha.
            remoteViews.setInt(R.id.iv_tile_top_right, "setAlpha", WidgetUpdater.toAlpha(WidgetAstroBaseProvider.alpha));
            // getClass() targets the runtime class's own component.
            ComponentName thisWidget = new ComponentName(context, getClass());
            AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
            manager.updateAppWidget(thisWidget, remoteViews);
        } catch (UnsatisfiedLinkError | OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
