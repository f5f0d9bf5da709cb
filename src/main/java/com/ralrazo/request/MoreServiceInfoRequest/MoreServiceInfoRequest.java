/*
 * Fetches the discovery hot-info feed using an empty params type and parses it into a
 * MoreServiceInfoResult. The constructor sets a complete URL and one reusable result object.
 * requestBackground validates and then hands off to the base class, while request runs on the
 * caller's thread. loadResponse replaces the result's response each time it is called.
 */
package com.ralrazo.request.MoreServiceInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 发现-热点信息流
 * api: find/service3
 * include: 热点信息
 */
public class MoreServiceInfoRequest extends BaseRequest {

    /**
     * 请求URL
     */
    public static final String URL = "https://service.example/api/find/service3";

    public MoreServiceInfoRequest() {
        super();
        url = URL;
        result = new MoreServiceInfoResult();
        // Differs from the JSON-posting requests, which use 1; the params here carry no fields of
        // their own.
        requestMethod = 0;
        // The URL needs no substitution, so it is ready from construction and no createUrl step
        // exists.
        urlHasInit = true;
    }

    /**
     * 请求任务接口
     * 构造数据并启动后台任务
     *
     * @param onResponse 结果响应者
     * @param params    请求参数
     * @return true表示任务加入后台任务队列（非实际请求执行），false表示未加入
     */
    public boolean requestBackground(MoreServiceInfoRequestParams params, MoreServiceInfoOnResponseListener onResponse) {
        return params.checkParams() && super.requestBackground(params, onResponse);
    }

    /**
     * 请求接口
     * 构造数据并在当前线程执行请求（返回结果）
     *
     * @param params 请求参数
     * @return 请求结果
     */
    public MoreServiceInfoResult request(MoreServiceInfoRequestParams params) {
        return (MoreServiceInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String jsonStr) {
        ((MoreServiceInfoResult) result).response = fromJson(jsonStr, MoreServiceInfoResult.Response.class);
    }

    /**
     * 异步请求结果响应者实现基类
     */
    public static abstract class MoreServiceInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean success,Result result) {
            // A null result passes the cast; a result of another class would throw
            // ClassCastException.
            if (success) onRequestSuccess((MoreServiceInfoResult) result);
            else onRequestFail((MoreServiceInfoResult) result);
        }

        public abstract void onRequestFail(MoreServiceInfoResult result);
        public abstract void onRequestSuccess(MoreServiceInfoResult result);
    }

}
