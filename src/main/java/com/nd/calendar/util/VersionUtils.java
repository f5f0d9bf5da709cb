/*
 * Reads this app's own versionCode from the package manager, giving 0 when the lookup throws.
 */
package com.nd.calendar.util;

import android.content.Context;

/**
 * 版本号
 */
public class VersionUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
