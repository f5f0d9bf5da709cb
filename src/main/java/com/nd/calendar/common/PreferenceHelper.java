/*
 * Wraps the private SharedPreferences file calendar_config in a singleton per application context
 * that holds one shared Editor. The get methods read straight from the preferences. The put
 * methods stage a value on the shared editor and apply it at once, while setBoolean and commit
 * write synchronously and report success. reload fetches the preferences and a new editor again.
 * The static status bar methods do not touch the preferences; each returns whether the API level
 * is 19 or above.
 */
package com.nd.calendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 应用设置：一个 SharedPreferences 文件上的读写。put 后立即可读，commit 写回磁盘。
 */
public class PreferenceHelper {
    public static final String PREFS_NAME = "calendar_config";

    private static PreferenceHelper sInstance;

    private final Context mContext;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private PreferenceHelper(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    /**
     * The application context is used when available, so the instance does not hold an activity. A
     * call with a different context replaces the singleton.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PreferenceHelper(app);
        }
        return sInstance;
    }

    /**
     * The typed getters throw ClassCastException when the key holds a value of another type.
     */
    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    /**
     * A missing key returns an empty string instead of null.
     */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    /**
     * The get and put overloads pick the typed method from the argument type. For example,
     * get(key, 5L) reads a long.
     */
    public int get(String key, int def) {
        return getInt(key, def);
    }

    public long get(String key, long def) {
        return getLong(key, def);
    }

    public boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    // 写入即生效（内存中），commit/apply 写回磁盘
    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mEditor.putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * Unlike putBoolean, this waits for the write to finish and returns whether it succeeded.
     */
    public boolean setBoolean(String key, boolean value) {
        return mEditor.putBoolean(key, value).commit();
    }

    /**
     * Writes any pending editor changes synchronously and returns whether the write succeeded.
     */
    public boolean commit() {
        return mEditor.commit();
    }

    public void apply() {
        mEditor.apply();
    }

    /** 重新取设置文件（其他进程改过后） */
    public void reload() {
        // The editor is recreated together with the preferences, so later puts go to the newly
        // obtained object.
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    /** 记下刚升级过版本 */
    public void setUpgraded(boolean upgraded) {
        // The flag is stored under the key "upgraded" and applied asynchronously.
        putBoolean("upgraded", upgraded);
    }

    // 以下均为"可用透明状态栏"（API 19 起）
    public static boolean isTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersiveStatusBar() {
        return isTranslucentStatusBar();
    }

    public static boolean isImmersiveEnabled() {
        return isTranslucentStatusBar();
    }

    public static boolean supportsTranslucentStatus() {
        return isTranslucentStatusBar();
    }

    public static boolean isTranslucentStatusSupported() {
        return isTranslucentStatusBar();
    }

    public static boolean isImmersive() {
        return isTranslucentStatusBar();
    }
}
