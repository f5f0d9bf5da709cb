/*
 * create builds the full GET URL once, from the caller's parameters plus the common parameters
 * added through RequestParams. request then hands a Volley StringRequest to the shared
 * RequestManager. The response body is parsed as a JSON object. The listener receives (true,
 * object) only when that parse succeeds. It receives (false, null) for a network error or for a
 * body that is not a JSON object.
 */
package com.nd.calendar.network.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrazo.request.RequestManager;
import com.ralrazo.request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单的 GET 接口请求：参数和公共参数拼到地址上，返回内容按 json 对象交给回调（主线程）
 */
public class ApiRequest {
    private String url;

    private ApiRequest(String url) {
        this.url = url;
    }

    public static ApiRequest create(Context context, String url, HashMap<String, String> params) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            // HashMap has no defined order, so the order of these parameters in the URL is not
            // fixed.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addParams(entry.getKey(), entry.getValue());
            }
        }
        // Asks RequestParams to put the common parameters into the URL itself, since a GET carries
        // no body.
        requestParams.setAddCommonParamsToURL(true);
        return new ApiRequest(requestParams.appendParams(url));
    }

    public void request(final ResponseListener listener) {
        RequestManager.getInstance().addRequest(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A JSON array or plain-text body fails here and is reported the same
                            // way as a network error.
                            listener.onResponse(true, new JSONObject(response));
                        } catch (JSONException e) {
                            listener.onResponse(false, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(false, null);
                    }
                }));
    }

    public interface ResponseListener {
        void onResponse(boolean ok, JSONObject body);
    }
}
