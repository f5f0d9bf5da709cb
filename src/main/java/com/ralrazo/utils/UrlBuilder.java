package com.ralrazo.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralrazo.UI.AppConfig;

/**
 * 构造 url 的工具类
 * 用于向 url 添加参数
 *
 */
public class UrlBuilder {

    /**
     * 手机android客户端的版本号
     * @param url
     * @param buildVersion
     * @return
     */
    public static String appendVersion(String url, int buildVersion) {
        return appendParam(url, "vi", buildVersion);
    }

    /**
     * 异步请求webview，页面跳过
     *
     * @param url   如果参数不为空，根据 {@param runInMainThread} 是否在主线程跑说构造异步url
     * @param runInMainThread 是否在主线程跑
     * @return
     */
    public static String appendAsyncFlag(String url, boolean runInMainThread) {
        // The asyncAd flag is only added when the request does not run on the main thread.
        if (!TextUtils.isEmpty(url) && !runInMainThread) {
            url = appendParam(url, "asyncAd", true);
        }

        return url;
    }

    /**
     * 附加一个简易模式标识
     *
     * @param url
     * @return  返回附加了简易模式标志的url
     */
    public static String appendLiteFlag(Context context, String url) {
        // The lite flag is added only for branch packages, SDK below 16, or when the 91desk style
        // switch is on; otherwise the url is returned as is.
        if (!AppConfig.isPackageBranchVer(context) && Build.VERSION.SDK_INT >= 16
                && !AppConfig.GetInstance().VERSION_FOR_91DESK_CHANGE_STYLE) {
            return url;
        }

        if (!TextUtils.isEmpty(url)) {
            url = appendParam(url, "lite", true);
        }

        return url;
    }

    /**
     * 手机android客户端支持的阅读样式
     * @param url
     * @return
     */
    public static String appendSupportStyle(String url) {
        return appendRaw(url, "supportStyle=two");
    }

    /**
     * 手机android客户端支持的视频
     * @param url
     * @return
     */
    public static String appendSupportVideo(String url) {
        return appendRaw(url, "supportVideo=true");
    }

    /**
     * 给url添加指定的参数key，等同于 appendRaw("key=value")
     *
     * @param url   网页地址
     * @param key   要添加的参数
     * @param value 参数值
     * @return
     */
    public static String appendParam(String url, String key, Object value) {
        return appendRaw(url, key + "=" + value);
    }

    /**
     * append a raw string 给url添加参数
     *
     * @param url       地址
     * @param raw       参数
     * @return  包含指定参数的地址
     */
    public static String appendRaw(String url, String raw) {
        // A null or empty url comes back unchanged. Existing keys are not checked, so appending
        // twice duplicates the parameter.
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            if (index < 0) {
                url += "?";
            } else {
                url += "&";
            }

            url += raw;
        }

        return url;
    }

     /**
     * 替换url中指定Key的参数
     *
     * @param url   网页地址
     * @param key   要替换的指定参数
     * @return  包含指定参数的地址
     */
    public static String replaceParam(String url, String key, Object value) {
        String keyWithPrefix = key + "=";
        int start = url.indexOf(keyWithPrefix);
        while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&') {
            start = url.indexOf(keyWithPrefix, start + 1);
        }
        if (start != -1) {
            // The old value runs up to the next '&' or the end. For example, "x?a=1&b=2" with a=3
            // becomes "x?a=3&b=2".
            int end = url.indexOf('&', start);
            if (end == -1) {
                end = url.length();
            }

            // The value is inserted as is, without URL encoding.
            url = url.substring(0, start) + keyWithPrefix + value + url.substring(end);
        } else {
            url = appendParam(url, key, value);
        }

        return url;
    }
}
