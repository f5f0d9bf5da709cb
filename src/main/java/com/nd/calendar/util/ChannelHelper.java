/*
 * Reads the channel id from manifest meta-data, caching it after the first call. It also reads the
 * version name and sorts the active network into none, WIFI or mobile. The remaining helpers check
 * whether runtime permissions can be requested and list the package names of installed apps.
 */
package com.nd.calendar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.ralrazo.UI.CalendarApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道、版本与网络状态
 */
public class ChannelHelper {
    public static final String DEFAULT_CHANNEL = "default";

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 0;
    public static final int NETWORK_MOBILE = 1;

    /**
     * Set on the first call to getChannel and reused for the rest of the process; access is not
     * synchronized.
     */
    private static String sChannel;

    /** 渠道号：取清单 meta-data "CHANNEL"，没有时为 "default" */
    public static String getChannel() {
        if (sChannel == null) {
            String channel = null;
            // Without an application context the lookup is skipped, and "default" becomes the
            // cached value.
            Context context = CalendarApp.appContext;
            if (context != null) {
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    Bundle meta = ai.metaData;
                    if (meta != null && meta.get("CHANNEL") != null) {
                        // String.valueOf turns a numeric meta-data value, which the manifest
                        // stores as a number, into text; 1001 becomes "1001".
                        channel = String.valueOf(meta.get("CHANNEL"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sChannel = channel == null || channel.length() == 0 ? DEFAULT_CHANNEL : channel;
        }
        return sChannel;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A lookup failure or a null versionName both end in "".
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 0 为 WIFI，1 为移动网络，-1 为无网络 */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than WIFI is counted as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    /** 运行时权限从 Android 6.0 起才能在应用内申请 */
    public static boolean canRequestPermissionInApp() {
        // Build.VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** 已安装应用的包名（用来滤掉已装应用的推广） */
    public static List<String> getInstalledBundleIds(Context context) {
        List<String> ids = new ArrayList<String>();
        // Flags 0 are enough because only the package name is read.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            ids.add(info.packageName);
        }
        return ids;
    }
}
