/*
 * Static get and put helpers over SharedPreferences: most use the one default file, while the
 * three-argument getString and putString pick a file by name. Each call looks the file up again
 * through CalendarApp.appContext, so that field must be set before any method here runs.
 */
package com.ralrazo.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrazo.UI.CalendarApp;

/**
 * 简单设置的静态读写（key, 默认值），存放在应用的一个设置文件里。
 */
public class PrefsUtil {
    private static final String FILE = "calendar_prefs";

    private static SharedPreferences prefs() {
        return prefs(FILE);
    }

    private static SharedPreferences prefs(String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return CalendarApp.appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    /**
     * The get overloads pick the typed getter by the type of the default value.
     */
    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes asynchronously and returns at once; a later get in the same process already
        // sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /** 读取指定的设置文件 */
    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    /** 写入指定的设置文件 */
    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }
}
