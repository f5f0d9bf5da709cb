/*
 * Owns one process-wide Volley setup: a disk cache under the app cache directory, a network that
 * passes every url through RequestConst.applyHost, and a started request queue. getInstance
 * creates it on first use, so CalendarApp.appContext must be set by then. Queued requests and
 * performRequest use the same network. The session cookie is kept here between responses and later
 * request headers.
 */
package com.ralrazo.request;

import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ralrazo.UI.CalendarApp;

import java.io.File;
import java.util.Map;

/**
 * 请求管理：持有 Volley 请求队列和会话 cookie
 */
public class RequestManager {
    private static RequestManager instance;

    private Network network;
    private RequestQueue requestQueue;
    private String sessionCookie;   // 服务器下发的会话 cookie（name=value）

    private RequestManager() {
        // 每个请求发出前由 RequestConst.applyHost 决定实际地址
        network = new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return RequestConst.applyHost(originalUrl);
            }
        }));
        requestQueue = new RequestQueue(new DiskBasedCache(new File(CalendarApp.appContext.getCacheDir(), "volley")), network);
        // The queue starts at once, so requests added later are processed without any further
        // call.
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 在当前线程直接发出请求（阻塞），供同步请求使用
     */
    NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Runs on the caller's thread and skips the queue's cache lookup.
        return network.performRequest(request);
    }

    /**
     * 加入请求队列，请求头带会话 cookie（由请求自己的 getHeaders 添加）
     */
    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    /**
     * 加入请求队列，不检查会话（如图片请求）
     */
    public void addRequestWithoutSessionCheck(Request<?> request) {
        // Like addRequest, this only queues the request; no session check happens here.
        requestQueue.add(request);
    }

    /**
     * 删除 Volley 缓存中该地址的内容（GET 和 POST 的缓存键）
     */
    void removeCache(String url) {
        requestQueue.getCache().remove(url);
        requestQueue.getCache().remove(Request.Method.POST + "-" + url);
    }

    /**
     * 请求头加上保存的会话 cookie
     */
    public void addSessionCookie(Map<String, String> headers) {
        String cookie = sessionCookie;
        if (headers != null && !TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
    }

    /**
     * 从返回头的 Set-Cookie 中保存会话 cookie
     */
    public void checkSessionCookie(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                // Keeps only the name=value part before the first semicolon, so "sid=ab; Path=/"
                // stores "sid=ab". If several keys match, the last one read wins.
                sessionCookie = entry.getValue().split(";")[0];
            }
        }
    }
}
