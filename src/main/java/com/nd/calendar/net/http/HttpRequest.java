/*
 * Splits a URL into a base, an ordered map of decoded query parameters and an optional fragment.
 * Callers can read, add, replace and remove parameters, and then rebuild the URL with UTF-8
 * encoding. setUrl resets all state, so one instance can be reused; getUrl only reads the state.
 * buildUrlWithPrefix adds the common parameters from ConnectionUtils to this same instance before
 * rebuilding, so a second call replaces those values instead of repeating them.
 */
package com.nd.calendar.net.http;

import android.text.TextUtils;

import com.nd.calendar.net.util.ConnectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带参数的 URL：解析时解码参数值，重建时编码，参数保持原来的顺序。不发送请求。
 */
public class HttpRequest {
    /**
     * The URL up to the first '?', or the whole URL when there is none; never null.
     */
    private String mBase = "";
    /**
     * null means the URL had no '#'; an empty string means a bare trailing '#', which getUrl puts
     * back.
     */
    private String mFragment;
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        setUrl(url);
    }

    public void setUrl(String url) {
        mParams.clear();
        mFragment = null;
        if (url == null) {
            url = "";
        }
        // The fragment is cut off first, so a '?' or '&' inside it is not read as part of the
        // query.
        int hash = url.indexOf('#');
        if (hash >= 0) {
            mFragment = url.substring(hash + 1);
            url = url.substring(0, hash);
        }
        int q = url.indexOf('?');
        if (q < 0) {
            mBase = url;
            return;
        }
        mBase = url.substring(0, q);
        // Empty pairs, as from "a=1&&b=2", are skipped. A repeated name keeps its first position
        // and its last value, so "a=1&b=2&a=3" gives a=3 then b=2.
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                // A name with no '=' is stored with an empty value and rebuilt as "name=".
                mParams.put(decode(pair), "");
            } else {
                mParams.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** 没有该参数时为 null */
    public String getParam(String key) {
        return mParams.get(key);
    }

    public int getIntParam(String key, int def) {
        String value = mParams.get(key);
        // A missing or empty value gives def; "42 " parses to 42 after trim, while "abc" or "3.5"
        // gives def.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getInt(String key, int def) {
        return getIntParam(key, def);
    }

    public boolean hasParam(String key) {
        return mParams.containsKey(key);
    }

    /** 已有的参数替换其值（位置不变），否则加在最后 */
    public void addParam(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    public void removeParam(String key) {
        mParams.remove(key);
    }

    /** 取出参数的值并删除该参数 */
    public String takeParam(String key) {
        return mParams.remove(key);
    }

    public String getUrl() {
        StringBuilder sb = new StringBuilder(mBase);
        // The first parameter gets '?' unless the base already has one; after setUrl the base
        // holds no '?'.
        boolean first = mBase.indexOf('?') < 0;
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            // URLEncoder writes a space as '+' and URLDecoder reads '+' back as a space, so "a b"
            // is sent as "a+b" and returns as "a b" after a parse.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        if (mFragment != null) {
            sb.append('#').append(mFragment);
        }
        return sb.toString();
    }

    /** 加上公共参数（参数名前加 prefix）后的 URL */
    public String buildUrlWithPrefix(String prefix) {
        ConnectionUtils.appendCommonParams(this, prefix);
        return getUrl();
    }

    @Override
    public String toString() {
        return getUrl();
    }

    private static String decode(String s) {
        try {
            // Bad escapes such as "%zz" throw IllegalArgumentException, so the raw text is kept
            // instead.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
