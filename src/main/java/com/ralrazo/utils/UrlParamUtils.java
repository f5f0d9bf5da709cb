package com.ralrazo.utils;

/**
 * URL参数相关的工具类
 */

public class UrlParamUtils {

    /**
     * 从Url中，获取指定的参数信息
     *
     * @param url   网页地址
     * @param key   要获取的指定参数
     * @return 指定参数{@param key}的值
     * 若Url中未配置指定参数, 则返回"";
     */
    public static String getQueryParam(String url, String key) {
        // 读取参数
        int index = url.indexOf("?");

        // Returned unchanged, as "", when no pair matches.
        String paramValue = "";

        // Without a '?', index is -1 and the whole url is scanned. Values are returned without URL
        // decoding.
        String[] arrStr = url.substring(index + 1).split("&");
        for (String str : arrStr) {
            if (str.startsWith(key + "=")) {
                paramValue = str.substring(key.length() + 1);
                break;
            }
        }

        return paramValue;
    }
}
