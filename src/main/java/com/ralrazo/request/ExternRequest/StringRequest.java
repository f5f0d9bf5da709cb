/*
 * Extends Volley's string request with offline fallback and extra headers. Fresh replies with
 * status 200 to 300 are saved to a disk cache keyed by the request URL. When the network is
 * unreachable or times out, deliverError replays Volley's cache entry, then that disk copy, then
 * an older copy kept in preferences, before reporting the error. Each parsed reply has its cookies
 * checked and its status recorded for the caching rule.
 */
package com.ralrazo.request.ExternRequest;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.helper.DiskCache;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.request.RequestManager;
import com.ralrazo.request.ResponseError;
import com.ralrazo.request.ResponseResultError;
import com.google.gson.Gson;
import com.nd.calendar.common.AppConfig2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {

    private boolean sessionError = false;

    private static final String SESSION_INVALID_ERROR_CODE_1 = "notLoginOrSessionOutOfTime";
    private static final String SESSION_INVALID_ERROR_CODE_2 = "session-expired";
    private static final String SESSION_INVALID_ERROR_CODE_3 = "device-changed";

    protected String currentUrl;
    private String sessionErrorResponse;    // 记录产生session错误时的返回内容
    /**
     * Status of the last parsed reply. It stays 0 until parseNetworkResponse runs, so nothing is
     * written to disk before then.
     */
    protected int requeStstatusCode = 0;
    protected boolean addHeadParams = true;        // 是否在http头里面添加session参数
    public String commParams;//放入http头的common字段

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        requeStstatusCode = 0;
        currentUrl = url;
    }

    @Override
    protected void deliverResponse(String response) {
        // processSessionError returns true here, so every response continues. An override
        // returning false would drop the response, neither caching nor delivering it.
        if(processSessionError(response)){
            if(!TextUtils.isEmpty(response)){
                // Only responses with no Volley cache entry attached are written to disk. Replays
                // of that entry from deliverError skip the write.
                if(getCacheEntry()==null){

                        // Both ends are inclusive: 204 is cached, 404 is not.
                        if(requeStstatusCode>=200 &&requeStstatusCode<=300){
                            try {
                                System.currentTimeMillis();
                                new DiskCache(CalendarApp.appContext,"VOLLEY_REQUEST").put(currentUrl, response);
                                String old=PrefsUtil.getString("VOLLEY_REQUEST",currentUrl,"");
                                if(!TextUtils.isEmpty(old)){
                                		// Blanks the older preferences copy for this URL once the
                                		// disk copy is written. deliverError reads preferences
                                		// only when the disk copy is empty.
                                		PrefsUtil.putString("VOLLEY_REQUEST", currentUrl, "");//已写入磁盘缓存，清掉旧的记录
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
            }
            super.deliverResponse(response);
        }
    }

    public boolean isSessionError() {
        return sessionError;
    }

    public String getErrorCode(String response){
        String errorCode="";
        // Example: a body with no status of 0 that contains errCode is read as
        // ResponseResultError, and its body.errCode is returned. A body with status 0, or an empty
        // or null one, is read as ResponseError. Anything else yields an empty string.
        if(!TextUtils.isEmpty(response)&&response.indexOf("\"status\":0")==-1){
            if(response.indexOf("errCode")!=-1){
                ResponseResultError error = new Gson().fromJson(response, ResponseResultError.class);
                errorCode=error.body.errCode;
            }
        }else{
            ResponseError error = new Gson().fromJson(response, ResponseError.class);
            if(error!=null){
                errorCode=error.errCode;
            }
        }
        return errorCode;
    }

    public String getResultFromCache(Cache.Entry cacheEntry){
        if(null!=cacheEntry){
            // parseNetworkResponse also records this cached reply's status and checks its cookie
            // headers.
            com.android.volley.Response<String> temp = parseNetworkResponse(new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders));
            return temp.result;
        }
        return "";
    }

    @Override
    public void deliverError(VolleyError error) {
        // Any other error type, or a fallback that finds nothing or throws, ends in Volley's
        // normal error delivery below.
        if((error instanceof NoConnectionError||error instanceof TimeoutError)){
            Cache.Entry cacheEntry = getCacheEntry();
            if(null!=cacheEntry){
                com.android.volley.Response<String> temp = parseNetworkResponse(new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders));
                String result=temp.result;
                // The early return keeps the error listener from also firing after the cached body
                // was delivered.
                deliverResponse(result);
                return;
            }else{
                try {
                    System.currentTimeMillis();
                    String cacheResult = new DiskCache(CalendarApp.appContext, "VOLLEY_REQUEST").get(currentUrl);
                    if(!TextUtils.isEmpty(cacheResult)){
                        deliverResponse(cacheResult);
                        return;
                    }else{
                        String old=PrefsUtil.getString("VOLLEY_REQUEST", currentUrl, "");
                        if(!TextUtils.isEmpty(old)){
                            deliverResponse(old);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.deliverError(error);
    }


    protected boolean processSessionError(String response){
        boolean result=true;

        return result;
    }

    public void onLoginFail() {
        if (isSessionError()) {
            deliverResponse(sessionErrorResponse);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Runs for every parsed reply, cached replays included, before the body is decoded.
        RequestManager.getInstance().checkSessionCookie(response.headers);
        requeStstatusCode=response.statusCode;
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's default header map is an immutable empty map, so it is replaced with a HashMap
        // before anything is put into it.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        if (addHeadParams) {
            RequestManager.getInstance().addSessionCookie(headers);
        }

        if (!TextUtils.isEmpty(commParams)) {
            headers.put("common", commParams);
        }

        headers.put("x-felink-protocol-ver", "1");
        headers.put("web-ua", AppConfig2.webUserAgent);
        return headers;
    }

    public boolean isAddHeadParams() {
        return addHeadParams;
    }

    /**
     * http头是否携带session参数
     * @param addHeadParams 是否携带
     */
    public void setAddHeadParams(boolean addHeadParams) {
        this.addHeadParams = addHeadParams;
    }

    public void setCommonParams(String commonParams){
        this.commParams = commonParams;
    }
}
