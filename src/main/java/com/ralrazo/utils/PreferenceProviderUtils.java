/*
 * Asks a content provider, via ContentResolver.call with method "getBool", for a boolean setting,
 * passing the key as argument and the default in the extras; the default comes back when the reply
 * is null or lacks an entry named "key".
 */
package com.ralrazo.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class PreferenceProviderUtils {

    private static final String cmdRead = "getBool";

    private static final String DEFALT = "defaalt";

    public static boolean getBooleanSetting(Context context, String key,
                                             boolean defaultValue) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(DEFALT, defaultValue);
        Bundle res = context.getContentResolver().call(
                Uri.parse("content://com.felink.chinese_calendar.SpProvider.chinese_calendar"),
                cmdRead, key, bundle);
        if (res != null && res.containsKey("key")) {
            defaultValue = res.getBoolean("key", defaultValue);
        }
        return defaultValue;
    }
}
