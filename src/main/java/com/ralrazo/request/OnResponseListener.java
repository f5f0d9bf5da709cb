package com.ralrazo.request;

/**
 * 请求回调，在主线程调用
 */
public abstract class OnResponseListener {
    /**
     * @param isSuccess 请求是否成功（RequestResult.isRequestSuccess）
     * @param result 请求结果
     */
    public abstract <Result extends RequestResult> void onComplete(boolean isSuccess, Result result);
}
