/*
 * Reads and writes string values, by the caller's key, in the private "weather_prefs"
 * SharedPreferences file.
 */
package com.ralrazo.UI.weather;

import android.content.Context;

/**
 * 天气页自己的偏好文件（缓存的城市页面数据、曲线的最后位置等）。
 */
public class WeatherPrefs {

    static final String FILE = "weather_prefs";

    /** 不存在时返回 null */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
