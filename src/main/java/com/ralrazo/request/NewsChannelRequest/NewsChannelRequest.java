/*
 * Fetches the list of selectable news channels and parses it into a NewsChannelResult. The
 * constructor fixes a complete URL and one result object that is reused across calls.
 * requestBackground only queues the call after params.checkParams passes, and request runs it
 * directly. The listener turns the single completion callback into typed success and fail methods.
 */
package com.ralrazo.request.NewsChannelRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 发现-热点信息流频道-热点服务
 * api: news/channels
 * include: 可选频道
 */
public class NewsChannelRequest extends BaseRequest {

    /**
     * 请求URL
     */
    public static final String URL = "https://service.example/api/news/channels";

    public NewsChannelRequest() {
        super();
        url = URL;
        result = new NewsChannelResult();
        requestMethod = 0;
        // The channel URL has no placeholders, so unlike the token and push requests it needs no
        // createUrl step.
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
    public boolean requestBackground(NewsChannelRequestParams params, NewsChannelOnResponseListener onResponse) {
        // Returns false without calling the base class when validation fails.
        return params.checkParams() && super.requestBackground(params, onResponse);
    }

    /**
     * 请求接口
     * 构造数据并在当前线程执行请求（返回结果）
     *
     * @param params 请求参数
     * @return 请求结果
     */
    public NewsChannelResult request(NewsChannelRequestParams params) {
        return (NewsChannelResult) super.request(params);
    }

    @Override
    public void loadResponse(String jsonStr) {
        ((NewsChannelResult) result).response = fromJson(jsonStr, NewsChannelResult.Response.class);
    }

    /**
     * 异步请求结果响应者实现基类
     */
    public static abstract class NewsChannelOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean success,Result result) {
            if (success) onRequestSuccess((NewsChannelResult) result);
            else onRequestFail((NewsChannelResult) result);
        }

        public abstract void onRequestFail(NewsChannelResult result);
        public abstract void onRequestSuccess(NewsChannelResult result);
    }

}
