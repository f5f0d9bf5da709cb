/*
 * Builds the 4x3 astro widget into one RemoteViews and pushes it to every instance of this
 * provider class. Click targets come from a static map of view id to broadcast intent and are
 * bound with separate request codes. updateWidget gathers the festival, time state, yi/ji/chong,
 * dates, curve and clock images, sport label, city weather and a gender-based background from an
 * AstroDataProvider. The time block and the date block each have their own try, so a failure
 * there, including UnsatisfiedLinkError, leaves the other fields filled. The outer catch drops the
 * whole update.
 */
package com.ralrazo.Widget.astro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.DayWeatherInfo;
import com.ralrazo.CommData.RealTimeWeatherInfo;
import com.ralrazo.UI.R;
import com.ralrazo.Widget.WidgetUpdater;
import com.graphics.image.io.file.util.ImageFileHelper;
import com.nd.calendar.data.CityWeatherStore;
import com.nd.calendar.util.ConfigReader;
import com.nd.calendar.util.DateUtil;

public class AstroWidgetProvider_4x3 extends WidgetAstroBaseProvider {

    @Override
    protected int getWidgetType() {
        // Type code 1 for this layout; CalendarAstroWidgetProvider_4x2 returns 2.
        return 1;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Filled once in the anonymous subclass's initializer. Each intent is built by
     * WidgetUpdater.createClickIntent from the view id and this class's name.
     */
    final static SparseArray<Intent> clickIntents = new SparseArray<Intent>() {
        {
            String className = AstroWidgetProvider_4x3.class.getName();
            put(R.id.frame_widget, WidgetUpdater.createClickIntent(R.id.frame_widget, className));
            put(R.id.layout_city_weather, WidgetUpdater.createClickIntent(R.id.layout_city_weather, className));
            put(R.id.layout_synthesize, WidgetUpdater.createClickIntent(R.id.layout_synthesize, className));
            put(R.id.img_week_ys, WidgetUpdater.createClickIntent(R.id.img_week_ys, className));
            put(R.id.img_clock, WidgetUpdater.createClickIntent(R.id.img_clock, className));
        }
    };

    /**
     * PendingIntents whose intents differ only in extras are treated as the same one. The distinct
     * requestCode values 1 to 5 keep the five click targets apart, and FLAG_UPDATE_CURRENT
     * refreshes their extras.
     */
    PendingIntent getClickIntent(Context context, int viewId, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, clickIntents.get(viewId), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    void bindClickIntents(Context context, RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.frame_widget, getClickIntent(context, R.id.frame_widget, 1));
        remoteViews.setOnClickPendingIntent(R.id.layout_city_weather, getClickIntent(context, R.id.layout_city_weather, 2));
        remoteViews.setOnClickPendingIntent(R.id.layout_synthesize, getClickIntent(context, R.id.layout_synthesize, 3));
        remoteViews.setOnClickPendingIntent(R.id.img_week_ys, getClickIntent(context, R.id.img_week_ys, 4));
        remoteViews.setOnClickPendingIntent(R.id.img_clock, getClickIntent(context, R.id.img_clock, 5));
    }

    @Override
    void updateWidget(Context context) {
        try {
            // Used as array index 0 below.
            final int floor = 0;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_astro_4x3);// 初始化RemoteViews
            bindClickIntents(context, remoteViews);
            AstroDataProvider astroDataProvider = new AstroDataProvider(context);
            final DateInfo dateInfo = DateUtil.getToday();
            String holiday = astroDataProvider.getFestival(dateInfo);
            remoteViews.setTextViewText(R.id.txt_festival, holiday);

            try {
                final String[] state = astroDataProvider.getTimeState();
                if (state != null) {
                    String zz = state[0];
                    // parseTime's result is read at indexes 0 and 1, for the main and the
                    // secondary time text.
                    String[] hh_mm = parseTime(state[1]);
                    bindStateView(zz, remoteViews, 1);
                    remoteViews.setTextViewText(R.id.txt_current_time, hh_mm[floor]);
                    remoteViews.setTextViewText(R.id.txt_current_time_second, hh_mm[1]);
                    remoteViews.setTextViewText(R.id.txt_current_state, zz);
                    String shichen = getShichengText(dateInfo);
                    remoteViews.setTextViewText(R.id.txt_time_shicheng, shichen);
                }
                // Shares a try with the time state, so a throw in getTimeState also skips
                // yi/ji/chong. The array needs at least three entries.
                final String[] yiJiChong = astroDataProvider.getYiJiChong();
                remoteViews.setTextViewText(R.id.txt_yi, yiJiChong[floor]);
                remoteViews.setTextViewText(R.id.txt_ji, yiJiChong[1]);
                remoteViews.setTextViewText(R.id.txt_chong, yiJiChong[2]);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError ignore) {
            }

            try {
                String[] dataAttr = astroDataProvider.getDateParts(1);
                remoteViews.setTextViewText(R.id.txt_date, dataAttr[0] + "  " + dataAttr[1]);
                remoteViews.setTextViewText(R.id.txt_old_date, dataAttr[2]);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError ignore) {
            }

            String curvePath = astroDataProvider.getCurvePath();
            if (!TextUtils.isEmpty(curvePath)) {
                // Counts whole UTC days since the epoch, mod 7. For example, day 19000 gives 19000
                // % 7 = 2, which is "_2". The file name therefore rotates daily across seven
                // names.
                String dayOfWeek = "_" + (System.currentTimeMillis() / (1000 * 60 * 60 * 24)) % 7;
                final String curveKey = dayOfWeek + "_" + astroDataProvider.getCurveKey();
                String filePath = ConfigReader.getDirPath("/widgetCache/draw") + "/astro_curve_" + curveKey + ".png";
                ImageFileHelper.saveToFile(curvePath, filePath);
                remoteViews.setImageViewUri(R.id.img_week_ys, Uri.parse(filePath));
                // Saves the source path under the "astro_curve_" key, using the base class's
                // widgetContext.
                WidgetUpdater.saveCache(widgetContext, "astro_curve_", curvePath);
            }

            String clockPath = astroDataProvider.getClockPath();
            if (!TextUtils.isEmpty(clockPath)) {
                // Counts minutes since the epoch, mod 2, so the name alternates between "_0" and
                // "_1" every minute. For example, minute 28000001 gives "_1", so consecutive
                // minutes write different files.
                String rand = "_" + System.currentTimeMillis() / (1000 * 60) % 2;
                String filePath = ConfigReader.getDirPath("/widgetCache/draw/") + "/astro_clock_" + rand + ".png";
                ImageFileHelper.saveToFile(clockPath, filePath);
                remoteViews.setImageViewUri(R.id.img_clock, Uri.parse(filePath));
                WidgetUpdater.saveCache(widgetContext, "astro_clock_", clockPath);
            } else {
                Log.e("xxx", "error ");
            }

            String sportName = astroDataProvider.getSportName();
            final String ysText;
            if (!TextUtils.isEmpty(sportName)) {
                ysText = sportName + "的运势指数";
            } else {
                ysText = "运势指数";
            }
            remoteViews.setTextViewText(R.id.txt_ys, ysText);

            // getCityWeather must return non-null, or the outer catch drops the update. An empty
            // city code shows a prompt to add a city.
            final CityWeatherInfo cityWeatherInfo = astroDataProvider.getCityWeather();
            String cityWeatherText;
            final String cityCode = cityWeatherInfo.getCityCode();
            if (!TextUtils.isEmpty(cityCode)) {
                String cityName = cityWeatherInfo.getCityName();
                try {
                    // Index 1 of the day list is treated as today.
                    final DayWeatherInfo.DayInfo today = cityWeatherInfo.getWeatherInfo().getDays().get(1);
                    // Appends ℃ unless the text is empty or holds the not-available marker. This
                    // changes the DayInfo object in place.
                    if (!TextUtils.isEmpty(today.tempOrg) && today.tempOrg.indexOf("暂无") == -1) {
                        today.tempOrg = today.tempOrg + "℃";
                    }
                    cityWeatherText = cityName + " " + today.tempOrg;
                } catch (Exception e) {
                    cityWeatherText = cityName;
                    Log.e("xxx", e.toString());
                }
            } else {
                cityWeatherText = "请点击插件，添加城市";
            }
            remoteViews.setTextViewText(R.id.widget_astro_city_name, cityWeatherText);
            // Read even when no city is set; a null here also ends the update in the outer catch.
            final RealTimeWeatherInfo realTimeWeather = cityWeatherInfo.getRealTimeWeather();
            int weatherIcon = CityWeatherStore.getWeatherIcon(realTimeWeather.getNowWeather(), realTimeWeather.getWeatherCode(), cityWeatherInfo.isNight());
            remoteViews.setImageViewResource(R.id.widget_astro_weather_icon, weatherIcon);
            remoteViews.setTextViewText(R.id.widget_astro_weather, realTimeWeather.getTemp());

            // 小部件背景
            boolean isMale = astroDataProvider.isMale();
            if (isMale) {
                remoteViews.setImageViewResource(R.id.widget_astro_background, R.drawable.bg_4x3_male);
            } else {
                remoteViews.setImageViewResource(R.id.widget_astro_background, R.drawable.bg_4x3);
            }

            // A class-wide ComponentName updates all placed instances of this provider at once.
            ComponentName thisWidget = new ComponentName(context, AstroWidgetProvider_4x3.class); // 得到Widget组件
            AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext()); // 得到AppWidgetManager对象
            manager.updateAppWidget(thisWidget, remoteViews); // 更新Widget
        } catch (UnsatisfiedLinkError | OutOfMemoryError | Exception e) {
            Log.e("AstroWidgetProvider_4x3", "updateWidget failed", e);
        }
    }
}
