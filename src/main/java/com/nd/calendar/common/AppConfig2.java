/*
 * Process-wide static store of device and app parameters. The fields start with fallback values.
 * initConfig overwrites the OS, model, version, screen, status bar, network and channel values
 * from the Context. loadCuid fills cuid and guestId from Analytics. Neither method runs on its
 * own, so any read made before they are called sees the defaults, and nothing here synchronizes
 * access.
 */
package com.nd.calendar.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nd.calendar.util.ChannelHelper;
import com.ralrazo.analytics.Analytics;

/**
 * 设备与应用的公共参数，initConfig 之前也都有非空的默认值（请求参数直接拼接它们）。
 */
public class AppConfig2 {
    /**
     * String.valueOf turns a null Build value into the text "null" instead of leaving the field
     * null.
     */
    public static String osVersion = String.valueOf(Build.VERSION.RELEASE);
    public static String appVersion = "1.0";
    public static String softVersion = "1.0";
    public static String imei = "";
    /** 网络类型，十进制数字文本 */
    public static String networkType = "0";
    public static String deviceModel = String.valueOf(Build.MODEL);
    public static String channel = ChannelHelper.DEFAULT_CHANNEL;
    public static String cuid = "";
    public static String appId = "";
    public static String webUserAgent = "";
    public static String apiId = "";
    public static String serialNo = "";
    public static String deviceId = "";
    public static String guestId = "";
    public static String branchChannel = "";
    public static String clientId = "";
    public static String SIGN_SECRET = "";
    public static String VERSION_NAME = "1.0";

    /** {宽, 高} */
    public static int[] screenSize = {720, 1280};
    public static int versionCode = 1;
    public static int statusBarHeight = 0;
    public static int topOffset = 0;
    /** 磁盘缓存的版本号 */
    public static int cacheVersion = 1;

    public static double latitude;
    public static double longitude;
    public static double cityLatitude;
    public static double cityLongitude;

    public static void initConfig(Context context) {
        osVersion = String.valueOf(Build.VERSION.RELEASE);
        deviceModel = String.valueOf(Build.MODEL);
        try {
            // The version name replaces the defaults only when it is present. The version code
            // also becomes cacheVersion, so a new build changes the cache version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                appVersion = info.versionName;
                softVersion = info.versionName;
                VERSION_NAME = info.versionName;
            }
            versionCode = info.versionCode;
            cacheVersion = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenSize = new int[]{dm.widthPixels, dm.heightPixels};
        // The status bar height comes from the framework dimen resource. If that resource is
        // absent, the previous value is kept, which is 0 by default.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        // topOffset copies the status bar height as it stands at init time.
        topOffset = statusBarHeight;
        networkType = String.valueOf(ChannelHelper.getNetworkType(context));
        channel = ChannelHelper.getChannel();
    }

    public static void loadCuid(Context context) {
        cuid = Analytics.getCUID(context);
        // The guest id is set to the same value as the CUID.
        guestId = cuid;
    }
}
