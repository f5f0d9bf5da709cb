/*
 * Reports whether a connected active network exists, using ConnectivityManager, and adds a fixed
 * set of common query parameters to an HttpRequest. The four check methods all come down to
 * getActiveNetwork: getNetworkInfo returns its result, and the three boolean checks test it for
 * null.
 */
package com.nd.calendar.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.net.http.HttpRequest;

/**
 * 网络状态，以及给网页链接加公共参数。
 */
public class ConnectionUtils {

    /** 当前可用的网络，无网络时为 null */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected is reported the same as having no network.
        return info != null && info.isConnected() ? info : null;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        return getActiveNetwork(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetwork(context) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 加上与接口请求相同的公共参数（设备、版本、渠道等），参数名前加 prefix */
    public static void appendCommonParams(HttpRequest request, String prefix) {
        // A null prefix is treated as empty, so the names stay plain; with "x_" they become
        // "x_mt", "x_osv" and so on.
        String p = prefix == null ? "" : prefix;
        request.addParam(p + "mt", "4");
        request.addParam(p + "osv", AppConfig2.osVersion);
        request.addParam(p + "sv", AppConfig2.appVersion);
        request.addParam(p + "imei", AppConfig2.imei);
        request.addParam(p + "nt", AppConfig2.networkType);
        request.addParam(p + "dm", AppConfig2.deviceModel);
        // Width and height joined with 'x', for example "1080x1920".
        request.addParam(p + "pixel", AppConfig2.screenSize[0] + "x" + AppConfig2.screenSize[1]);
        request.addParam(p + "chl", AppConfig2.channel);
        request.addParam(p + "pid", "20000105");
        request.addParam(p + "spid", "0");
        request.addParam(p + "cuid", AppConfig2.cuid);
        request.addParam(p + "aid", AppConfig2.appId);
    }
}
