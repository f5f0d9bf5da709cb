/*
 * Answers the "getBool" call by reading a boolean from PreferenceHelper for the key passed as arg,
 * with the "defaalt" extra as default, and returns it under "key". Other calls give null, and the
 * table operations return null or 0.
 */
package com.ralrazo.UI.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nd.calendar.common.PreferenceHelper;

/**
 * 让其他进程读取应用设置（PreferenceProviderUtils）：call("getBool", key, {defaalt}) 返回 {"key": 值}。
 */
public class SpProvider extends ContentProvider {

    static final String METHOD_GET_BOOL = "getBool";
    static final String EXTRA_DEFAULT = "defaalt";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name, or a null key, gives null rather than a bundle.
        if (!METHOD_GET_BOOL.equals(method) || arg == null) {
            return null;
        }
        // Null extras or a missing "defaalt" entry make the default false.
        boolean def = extras != null && extras.getBoolean(EXTRA_DEFAULT, false);
        Bundle res = new Bundle();
        res.putBoolean("key", PreferenceHelper.getInstance(getContext()).getBoolean(arg, def));
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
