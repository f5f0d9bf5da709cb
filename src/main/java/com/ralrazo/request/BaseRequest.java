/*
 * Runs one JSON API call for a subclass and fills the subclass's RequestResult. A subclass sets
 * url, result, requestMethod and urlHasInit in its constructor and parses the body in
 * loadResponse. createRequest then builds a Volley StringRequest whose listeners lead back to
 * onResponse or onError. requestBackground hands the request to the RequestManager queue together
 * with a listener. request runs it on the calling thread through perform and returns the same
 * result object. Every call on one instance writes into the same result field, so each call
 * overwrites what the previous one left there.
 */
package com.ralrazo.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.helper.DiskCache;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.request.ExternRequest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 请求基类：子类在构造函数里设置 url、result、requestMethod、urlHasInit，在 loadResponse 里解析返回内容。
 * 返回内容的外层是 {"code":0,"msg":"","result":{...}}，code 和 msg 写入 result。
 */
public abstract class BaseRequest {
    protected String url;
    protected RequestResult result;
    protected int requestMethod = 0;         // 0 GET，1 POST（Volley 的 Request.Method）
    protected boolean urlHasInit = false;    // url 未准备好时不发送请求
    protected boolean requestByGet = false;  // true 时一律用 GET
    private boolean addHeadParams = true;    // http 头是否带 session

    /**
     * 解析返回内容，填入 result
     */
    public abstract void loadResponse(String response);

    /**
     * @return 解析失败时为 null
     */
    protected <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // A new Gson is made per call. Gson.fromJson also returns null for an empty string, so
            // callers must handle null in both cases.
            return new Gson().fromJson(json, classOfT);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public BaseRequest setUrl(String url) {
        this.url = url;
        // Keeps urlHasInit in step with the url: a null or empty url stops sending, and any other
        // string allows it.
        urlHasInit = !TextUtils.isEmpty(url);
        return this;
    }

    public BaseRequest setAddHeadParams(boolean addHeadParams) {
        this.addHeadParams = addHeadParams;
        return this;
    }

    /**
     * 异步请求，结果在主线程回调
     * @return 请求是否已发出
     */
    public boolean requestBackground(RequestParams params, OnResponseListener listener) {
        // A null request means the url was not ready or the params produced an empty full url;
        // nothing is queued then.
        Request request = createRequest(params, listener);
        if (request == null) {
            return false;
        }
        RequestManager.getInstance().addRequest(request);
        return true;
    }

    /**
     * 同步请求，在工作线程调用；不会返回 null
     */
    public RequestResult request(RequestParams params) {
        // No listener is passed. perform delivers on this thread into onResponse or onError, and
        // these fill result before perform returns.
        Request request = createRequest(params, null);
        if (request == null) {
            // Sets the same fields that onError sets, so callers read a request that was never
            // sent like a failed connection.
            result.connectSuccess = false;
            result.status = 0;
            result.msg = "url not init";
            return result;
        }
        request.perform();
        return result;
    }

    /**
     * 清掉该请求地址的缓存内容
     */
    public void removeCache(RequestParams params) {
        if (!urlHasInit) {
            return;
        }
        // The key must be built the same way as in createRequest, with appendParams on equal
        // params, or the stored entries are missed. All three stores below are emptied under this
        // key.
        String fullUrl = params.appendParams(url);
        new DiskCache(CalendarApp.appContext, "VOLLEY_REQUEST").put(fullUrl, "");
        PrefsUtil.putString("VOLLEY_REQUEST", fullUrl, "");
        RequestManager.getInstance().removeCache(fullUrl);
    }

    private Request createRequest(RequestParams params, OnResponseListener listener) {
        if (!urlHasInit || TextUtils.isEmpty(url)) {
            return null;
        }
        String fullUrl = params.appendParams(url);
        if (TextUtils.isEmpty(fullUrl)) {
            return null;
        }
        // requestByGet wins over requestMethod. For example, requestMethod 1 with requestByGet
        // true is sent as GET (0).
        int method = requestByGet ? 0 : requestMethod;
        Request request = new Request(method, fullUrl, params, listener);
        request.setAddHeadParams(addHeadParams);
        // Common params are passed the full url, so they are computed after appendParams has added
        // the query.
        request.setCommonParams(params.getCommonParams(fullUrl));
        return request;
    }

    private void onResponse(String body, OnResponseListener listener) {
        int code = 0;
        String msg = null;
        boolean parsed = true;
        try {
            // Only the envelope is read here. code defaults to 0 when it is absent, and msg is
            // read only for a non-zero code, falling back to "error <code>". For example,
            // {"code":3} gives msg "error 3".
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", 0);
            if (code != 0) {
                msg = json.optString("msg", "error " + code);
            }
        } catch (JSONException e) {
            // A body that is not a JSON object skips loadResponse and gets status 0, while
            // connectSuccess is still set to true below.
            parsed = false;
            msg = "bad response";
        }
        // loadResponse may replace result. If it leaves result null, the earlier object is put
        // back so the assignments below have an object to write to.
        RequestResult kept = result;
        if (parsed) {
            loadResponse(body);
        }
        if (result == null) {
            result = kept;
        }
        result.connectSuccess = true;
        // status 1 only means the body parsed as JSON; whether the server reported success is
        // carried by code.
        result.status = parsed ? 1 : 0;
        result.code = code;
        result.msg = msg;
        if (listener != null) {
            // The success flag is taken from the result after all of its fields are set.
            listener.onComplete(result.isRequestSuccess(), result);
        }
    }

    private void onError(VolleyError error, OnResponseListener listener) {
        // Every Volley failure ends here, including those raised inside perform. The message uses
        // getMessage and falls back to toString.
        result.connectSuccess = false;
        result.status = 0;
        result.code = 0;
        result.msg = error.getMessage() != null ? error.getMessage() : error.toString();
        if (listener != null) {
            listener.onComplete(false, result);
        }
    }

    /**
     * 发送用的 Volley 请求：POST 时按 postByJson 发 json 或表单
     */
    private class Request extends StringRequest {
        private final RequestParams params;

        /**
         * Both Volley callbacks call back into this BaseRequest instance, so every path writes
         * into its result field.
         */
        Request(int method, String url, RequestParams params, final OnResponseListener listener) {
            super(method, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    BaseRequest.this.onResponse(response, listener);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BaseRequest.this.onError(error, listener);
                }
            });
            this.params = params;
        }

        @Override
        public String getBodyContentType() {
            // postByJson switches both the content type and the body. For form posts the parent
            // builds the body from getParams.
            if (params.postByJson) {
                return "application/json; charset=utf-8";
            }
            return super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (params.postByJson) {
                try {
                    // The whole post-params map is serialised by Gson into one JSON object in
                    // UTF-8.
                    return new Gson().toJson(params.getPostParams()).getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
            return super.getBody();
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params.getParams();
        }

        /**
         * 在当前线程发出请求并交付结果
         */
        void perform() {
            try {
                // Blocks the current thread on the network call. This goes around the queue and
                // its cache, then parses the response and delivers it directly.
                NetworkResponse networkResponse = RequestManager.getInstance().performRequest(this);
                Response<String> response = parseNetworkResponse(networkResponse);
                if (response.isSuccess()) {
                    deliverResponse(response.result);
                } else {
                    deliverError(response.error);
                }
            } catch (VolleyError error) {
                deliverError(error);
            }
        }
    }
}
