/*
 * Requests the monthly fortune data by sending a personal profile and parses the reply into a
 * MonthFortuneInfoResult. The constructor fixes the endpoint as a ready URL and creates one result
 * object. requestBackground checks the params before handing off to the base class, and request
 * runs the call directly. loadResponse fills that same result object, which is what both paths
 * work with.
 */
package com.ralrazo.request.MonthFortuneInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 本月运势
 * api: yunshi/month
 * include: 本月运势显示、指数
 */
public class MonthFortuneInfoRequest extends BaseRequest {

    /**
     * 请求URL
     */
    public static final String URL = "https://service.example/api/yunshi/month";

    public MonthFortuneInfoRequest() {
        super();
        url = URL;
        result = new MonthFortuneInfoResult();
        // Same method code as the other two requests here whose params post JSON (push token and
        // push control).
        requestMethod = 1;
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
    public boolean requestBackground(MonthFortuneInfoRequestParams params, MonthFortuneInfoOnResponseListener onResponse) {
        // Short-circuits: when checkParams fails, the base class is never called, nothing is
        // queued, and false is returned.
        return params.checkParams() && super.requestBackground(params, onResponse);
    }

    /**
     * 请求接口
     * 构造数据并在当前线程执行请求（返回结果）
     *
     * @param params 请求参数
     * @return 请求结果
     */
    public MonthFortuneInfoResult request(MonthFortuneInfoRequestParams params) {
        return (MonthFortuneInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String jsonStr) {
        ((MonthFortuneInfoResult) result).response = fromJson(jsonStr, MonthFortuneInfoResult.Response.class);
    }

    /**
     * 异步请求结果响应者实现基类
     */
    public static abstract class MonthFortuneInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean success,Result result) {
            // Splits the single completion callback into typed success and fail methods by the
            // success flag; a null result passes the cast unchanged.
            if (success) onRequestSuccess((MonthFortuneInfoResult) result);
            else onRequestFail((MonthFortuneInfoResult) result);
        }

        public abstract void onRequestFail(MonthFortuneInfoResult result);
        public abstract void onRequestSuccess(MonthFortuneInfoResult result);
    }

}
