/*
 * Builds and takes apart URL query strings; parseUrlQuery parses text into a Uri and hands it to
 * parseUriQuery, which decodes the query into an insertion-ordered map.
 */
package com.ralrazo.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url相关工具类
 */
public class UrlUtils {

	public static String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * Null, empty or non-numeric text gives 0, since Integer.valueOf throws NumberFormatException
	 * for each.
	 */
	public static int parseIntSafe(String str) {
		int res = 0;
		try {
			res = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return res;
	}

    public static void appendParams(StringBuffer sb, String key, String ... values) {
        if (sb.indexOf("?" + key + "=") == -1 && sb.indexOf("&" + key + "=") == -1){
            for(String value : values) {
                if (sb.indexOf("?") == -1) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
        }
    }

	public static String urlEncode(String str) {
		String res = "";
		// Null or empty input, and a failed encoding, return an empty string.
		if (!TextUtils.isEmpty(str)){
			try {
				/** 兼容PHP, URLEncoder.encode() 会把 空格 编码 为 '+'，java.net.URLDecoder.decode() 不会认为'+'是空格，而是普通加号
				 * 当java 和 PHP 互相之间传递URL 时，空格的处理会出现不一致，于是将+号 改为 %20
				 */
				res = URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

    /**
     * 解析Url中的Query部分
     * @param url
     * @return              Query部分的参数组成的Map
     */
	public static Map<String, String> parseUrlQuery(String url) throws UnsupportedEncodingException {
        Uri uri = Uri.parse(url);
        return parseUriQuery(uri);
    }

    /**
     * 解析Url中Query部分的键值对.
     * Urls的格式为：[scheme:][//authority][path][?query][#fragment]
     * 其中，authority的格式为：[username:password@][host][:port]
     * @return              Query部分的参数组成的Map
     */
    public static Map<String, String> parseUriQuery(Uri uri) throws UnsupportedEncodingException {
        Map<String, String> paras = null;
        if (uri != null) {
            String query = uri.getEncodedQuery();
            // A null Uri or a missing or empty query returns null, not an empty map.
            if (!TextUtils.isEmpty(query)) {
                paras = new LinkedHashMap<String, String>();

                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    // Splits at the first '=', so "a=b=c" maps a to b=c; a repeated name keeps its
                    // first position but the later value, and URLDecoder turns '+' into a space.
                    int index = pair.indexOf("=");
                    // 没有 '=' 的参数视为值为空
                    if (index < 0) {
                        paras.put(URLDecoder.decode(pair, "UTF-8"), "");
                        continue;
                    }
                    String name = URLDecoder.decode(pair.substring(0, index), "UTF-8");
                    String value = URLDecoder.decode(pair.substring(index + 1), "UTF-8");
                    paras.put(name, value);
                }
            }
        }

        return paras;
    }
}
