/*
 * A drawing thread for skin widgets, fed by a pending flag and wait/notify. notifyUpdate sets the
 * flag under the lock, and run clears it and draws when forced, when no skin is loaded yet, or
 * when the listener asks. A draw loads the city's weather and today's date and Yi text, renders
 * them through the skin and writes a PNG. The PNG path goes to the cache and to the listener.
 * After IDLE_MILLIS without a request the thread returns, and the provider builds a new one.
 */
package com.ralrazo.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.UI.UIWidgetCityMgr;
import com.ralrazo.Widget.astro.AstroDataProvider;
import com.ralrazo.Widget.skin.SkinLoader;
import com.ralrazo.Widget.weather.WeatherState;
import com.nd.calendar.data.CityWeatherStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 桌面皮肤小部件的绘制线程：等刷新请求，取小部件城市的天气和今天的日期、宜忌，按皮肤画成图片文件，
 * 把路径交给监听者。空闲一会儿没有请求就结束，下次刷新再建。
 */
public class WidgetUpdateThread extends Thread {

    public interface WidgetUpdateListener {
        boolean onPathLoaded(String path);

        boolean onBitmapLoaded(Bitmap bmp);

        void onLoadStart();

        SkinLoader getSkinLoader();

        String getSkinName();

        void setContext(Context context, int sizeIndex);

        boolean isRefreshNeeded();

        void onWeatherLoaded(CityWeatherInfo info);
    }

    /**
     * How long run waits for a request before the thread ends.
     */
    private static final long IDLE_MILLIS = 5000;

    private Context context;
    private WidgetUpdateListener listener;
    private SkinLoader skinLoader;
    private boolean forceUpdate;
    /**
     * Starts true so the first pass after start draws without waiting.
     */
    private boolean pending = true;

    /**
     * Must run before start: setDaemon throws once the thread is alive, and run dereferences
     * listener.
     */
    public void init(Context context, int sizeIndex, WidgetUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        listener.setContext(context, sizeIndex);
        setDaemon(true);
    }

    /** 强制刷新时重新载入皮肤 */
    public synchronized void setForceUpdate(boolean force) {
        // Consumed and reset by the next loop pass, so one call forces only one redraw.
        forceUpdate = force;
    }

    /** 马上刷新 */
    public void update() {
        notifyUpdate();
    }

    public synchronized void notifyUpdate() {
        pending = true;
        notifyAll();
    }

    @Override
    public void run() {
        // Each pass waits at most IDLE_MILLIS; a timeout with no request, or an interrupt, ends
        // run and so the thread.
        while (true) {
            boolean force;
            synchronized (this) {
                if (!pending) {
                    try {
                        wait(IDLE_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!pending) {
                        return;
                    }
                }
                // Reading and clearing the flags under the lock means a request arriving mid-draw
                // sets pending again and triggers one more pass.
                pending = false;
                force = forceUpdate;
                forceUpdate = false;
            }
            // The first pass always draws because skinLoader starts null.
            if (force || skinLoader == null || listener.isRefreshNeeded()) {
                draw(force);
            }
        }
    }

    private void draw(boolean force) {
        listener.onLoadStart();
        // The skin is reloaded only on a forced pass or the first draw; otherwise the loaded one
        // is reused.
        if (force || skinLoader == null) {
            skinLoader = listener.getSkinLoader();
        }
        CityWeatherInfo city = loadCity();
        listener.onWeatherLoaded(city);
        AstroDataProvider data = new AstroDataProvider(context);
        // Type 1 gives {"M月d日", week, lunar month and day}.
        String[] date = data.getDateParts(1);
        String[] yiJi = data.getYiJi();
        SparseArray<String> texts = new SparseArray<String>();
        // Keys 1 to 5 are the text slots the skin draws: city, weather, clock, date, Yi.
        texts.put(1, city.getCityName() != null ? city.getCityName() : "");
        String temp = city.getRealTimeWeather().getTemp();
        // Weather "晴" and temp "25" give "晴 25℃"; an empty temp leaves just "晴".
        texts.put(2, join(city.getRealTimeWeather().getNowWeather(), TextUtils.isEmpty(temp) ? null : temp + "℃"));
        texts.put(3, new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        texts.put(4, join(date[0], date[1] + " " + date[2]));
        texts.put(5, "宜 " + yiJi[0]);
        Bitmap bitmap = skinLoader.draw(texts);
        // A listener that returns true has used the bitmap itself, so no file is written and the
        // cache is left unchanged.
        if (listener.onBitmapLoaded(bitmap)) {
            return;
        }
        String path = null;
        if (bitmap != null) {
            // One file per skin name in the app's files directory, overwritten on each draw.
            File file = new File(context.getFilesDir(), listener.getSkinName() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When no bitmap came back or writing failed, path is null and saveCache removes the
        // skin's entry.
        WidgetUpdater.saveCache(context, listener.getSkinName(), path);
        listener.onPathLoaded(path);
    }

    /** 小部件选的城市，没选就是第一个保存的城市；没有实时天气时用小部件天气服务取到的 */
    private CityWeatherInfo loadCity() {
        List<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
        new CityWeatherStore(context).loadCityList(context, cities);
        String code = WidgetUpdater.getPreferences(context, "widgeFileName").getString(UIWidgetCityMgr.KEY_WIDGET_CITY, null);
        // Starts from the first saved city, or an empty one when none is saved; the loop then
        // keeps the last city whose code matches.
        CityWeatherInfo city = cities.isEmpty() ? new CityWeatherInfo() : cities.get(0);
        for (CityWeatherInfo item : cities) {
            if (code != null && code.equals(item.getCityCode())) {
                city = item;
            }
        }
        // All three fields are taken from WeatherState together, only when the city has no current
        // weather text.
        if (TextUtils.isEmpty(city.getRealTimeWeather().getNowWeather()) && WeatherState.hasWeather()) {
            city.realTimeWeather.nowWeather = WeatherState.getDescription();
            city.realTimeWeather.temp = WeatherState.getTemperature();
            city.realTimeWeather.weatherCode = WeatherState.getWeatherCode();
        }
        return city;
    }

    private static String join(String first, String second) {
        // join("a", "b") gives "a b", join("a", null) gives "a", join(null, "b") gives " b".
        return (first != null ? first : "") + (second != null ? " " + second : "");
    }
}
