/*
 * Sends a user's push preferences and profile to the daily-push endpoint, with a key appended to
 * the URL path. The constructor keeps the URL as a template and urlHasInit false. createUrl with a
 * non-empty key formats the URL and sets that flag. requestBackground validates the params before
 * handing off to the base class. loadResponse stores the parsed Response, which has no fields, on
 * the reused result.
 */
package com.ralrazo.request.PushControlRequest;

import android.text.TextUtils;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 推送内容控制
 * api: yunshi/daily-push
 * include: 推送内容控制
 */
public class PushControlRequest extends BaseRequest {

    /**
     * 请求URL
     */
    public static final String URL = "https://service.example/api/yunshi/daily-push/%s";

    public PushControlRequest() {
        super();
        url = URL;
        result = new PushControlResult();
        requestMethod = 1;
        urlHasInit = false;
    }

    /**
     * 请求任务接口
     * 构造数据并启动后台任务
     *
     * @param onResponse 结果响应者
     * @param params    请求参数
     * @return true表示任务加入后台任务队列（非实际请求执行），false表示未加入
     */
    public boolean requestBackground(PushControlRequestParams params, PushControlOnResponseListener onResponse) {
        return params.checkParams() && super.requestBackground(params, onResponse);
    }

    /**
     * 请求接口
     * 构造数据并在当前线程执行请求（返回结果）
     *
     * @param params 请求参数
     * @return 请求结果
     */
    public PushControlResult request(PushControlRequestParams params) {
        return (PushControlResult) super.request(params);
    }

    /**
     * An empty or null key clears the ready flag but does not touch url, so whatever it held
     * before remains.
     */
    public boolean createUrl(String pushKey) {
        if (TextUtils.isEmpty(pushKey)) {
            urlHasInit = false;
            return false;
        } else {
            urlHasInit = true;
            // Always formats from the URL template, so key "abc" gives .../daily-push/abc even
            // after an earlier key was used.
            url = String.format(URL, pushKey);
            return true;
        }
    }

    @Override
    public void loadResponse(String jsonStr) {
        ((PushControlResult) result).response = fromJson(jsonStr, PushControlResult.Response.class);
    }

    /**
     * 异步请求结果响应者实现基类
     */
    public static abstract class PushControlOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean success,Result result) {
            if (success) onRequestSuccess((PushControlResult) result);
            else onRequestFail((PushControlResult) result);
        }

        public abstract void onRequestFail(PushControlResult result);
        public abstract void onRequestSuccess(PushControlResult result);
    }

}
