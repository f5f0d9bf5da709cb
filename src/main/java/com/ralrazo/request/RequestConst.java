/*
 * Holds shared request constants and rewrites request urls when the api.host system property is
 * set.
 */
package com.ralrazo.request;

import android.text.TextUtils;

/**
 * 请求常量
 */
public class RequestConst {
    /**
     * 相对地址的请求前缀（RequestParams.appendParams 在非 http 开头的地址前加上它）
     */
    public static String URL_HOST = "https://api.datebook.example";

    /**
     * 公共参数签名用的 HmacSHA1 密钥
     */
    public static String HmacSHA1_Key = "calendar-request-sign";

    /**
     * 系统属性 api.host（如 http://127.0.0.1:8765）设置时，把请求地址的协议、主机和端口换成它，
     * 路径和参数不变；未设置时原样返回。所有经 RequestManager 发出的请求都从这里取地址。
     */
    public static String applyHost(String url) {
        String host = System.getProperty("api.host");
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = scheme + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) {
            path++;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + url.substring(path);
    }
}
