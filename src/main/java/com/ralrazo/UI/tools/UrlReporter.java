/*
 * Sends a GET request to a statistics URL in the background and ignores both the response and any
 * error; null or empty URLs are skipped.
 */
package com.ralrazo.UI.tools;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrazo.request.RequestManager;

/**
 * 后台请求统计地址, 不关心结果
 */
public class UrlReporter {

    public static void report(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 统计失败不处理
                }
            });
            // With caching off, each report goes to the network instead of being answered from
            // Volley's cache.
            request.setShouldCache(false);
            RequestManager.getInstance().addRequestWithoutSessionCheck(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
