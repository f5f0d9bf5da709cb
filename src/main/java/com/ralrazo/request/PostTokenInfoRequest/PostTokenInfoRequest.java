/*
 * Sends the device push token for one user, with the user id in the URL path and the token in a
 * JSON body. The constructor leaves the URL as a template and urlHasInit false. createUrl fills in
 * the URL from a non-empty id and sets that flag. requestBackground validates the params first,
 * and loadResponse stores the parsed Response, which has no fields.
 */
package com.ralrazo.request.PostTokenInfoRequest;

import android.text.TextUtils;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 提交推送token
 * api: users/{id}/devicetoken
 * include: 设备推送token
 */
public class PostTokenInfoRequest extends BaseRequest {

    /**
     * 请求URL
     */
    public static final String URL = "https://service.example/api/users/%s/devicetoken";

    public PostTokenInfoRequest() {
        super();
        url = URL;
        result = new PostTokenInfoResult();
        requestMethod = 1;
        // Left false because url still contains the %s placeholder until createUrl substitutes an
        // id.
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
    public boolean requestBackground(PostTokenInfoRequestParams params, PostTokenInfoOnResponseListener onResponse) {
        return params.checkParams() && super.requestBackground(params, onResponse);
    }

    /**
     * 请求接口
     * 构造数据并在当前线程执行请求（返回结果）
     *
     * @param params 请求参数
     * @return 请求结果
     */
    public PostTokenInfoResult request(PostTokenInfoRequestParams params) {
        return (PostTokenInfoResult) super.request(params);
    }

    public boolean createUrl(String id) {
        // An empty or null id (TextUtils.isEmpty covers both) marks the URL as not ready and
        // leaves url untouched, so an earlier formatted URL stays in the field.
        if (TextUtils.isEmpty(id)) {
            urlHasInit = false;
            return false;
        } else {
            urlHasInit = true;
            // Formats from the URL constant, not the field, so a later call with a new id replaces
            // the old one; for example, id "42" yields .../users/42/devicetoken.
            url = String.format(URL, id);
            return true;
        }
    }

    @Override
    public void loadResponse(String jsonStr) {
        ((PostTokenInfoResult) result).response = fromJson(jsonStr, PostTokenInfoResult.Response.class);
    }

    /**
     * 异步请求结果响应者实现基类
     */
    public static abstract class PostTokenInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean success,Result result) {
            if (success) onRequestSuccess((PostTokenInfoResult) result);
            else onRequestFail((PostTokenInfoResult) result);
        }

        public abstract void onRequestFail(PostTokenInfoResult result);
        public abstract void onRequestSuccess(PostTokenInfoResult result);
    }

}
