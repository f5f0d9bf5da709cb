/*
 * A process-wide singleton holding the first city's parsed page data in memory. preload parses the
 * JSON stored under KEY_FIRST_CITY_PAGE into cachedData, and release drops it. getInstance is
 * synchronized and keeps only the application context.
 */
package com.ralrazo.UI.weather;

import android.content.Context;
import android.text.TextUtils;

/**
 * 天气页数据的内存缓存：启动时从本地缓存预读第一个城市的页面数据，从不替调用者联网。
 */
public class WeatherManager {

    /** 天气页成功加载后保存的第一个城市的页面 JSON */
    public static final String KEY_FIRST_CITY_PAGE = "first_city_page";

    private static WeatherManager instance;

    private final Context context;
    public WeatherPageData cachedData;

    private WeatherManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeatherManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherManager(context);
        }
        return instance;
    }

    public void preload() {
        String json = WeatherPrefs.getString(context, KEY_FIRST_CITY_PAGE);
        // Missing or empty JSON leaves cachedData as it was, which may be earlier data or null.
        if (!TextUtils.isEmpty(json)) {
            cachedData = WeatherPageData.parse(json);
        }
    }

    public void release() {
        cachedData = null;
    }
}
