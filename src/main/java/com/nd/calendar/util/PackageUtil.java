/*
 * Forwards the version-name lookup to ChannelHelper with the given context.
 */
package com.nd.calendar.util;

import android.content.Context;

/**
 * 版本名
 */
public class PackageUtil {
    public static String getVersionName(Context context) {
        return ChannelHelper.getVersionName(context);
    }
}
