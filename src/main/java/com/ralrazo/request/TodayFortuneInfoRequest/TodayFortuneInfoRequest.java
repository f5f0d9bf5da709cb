/*
 * Sends the today fortune request to a fixed endpoint, either in the background through a typed
 * listener or directly through request, which hands back a TodayFortuneInfoResult. The constructor
 * fills the inherited url, result, requestMethod and urlHasInit fields before any call is made.
 * loadResponse later writes the parsed body into the result object created there.
 */
package com.ralrazo.request.TodayFortuneInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class TodayFortuneInfoRequest extends BaseRequest{

    public static final String URL = "https://service-a.example/api/yunshi/today";

    public TodayFortuneInfoRequest() {
        url = URL;
        result = new TodayFortuneInfoResult();
        requestMethod = 1;
        urlHasInit = true;
    }


    /**
     * Returns false without reaching the base class when checkParams rejects the parameters;
     * otherwise it passes on the base class's answer unchanged. A null requestParams throws here.
     */
    public boolean requestBackground(TodayFortuneInfoRequestParams requestParams, TodayFortuneInfoOnResponseListener onResponseListener) {
        if (!requestParams.checkParams()) {
            return false;
        }

        return super.requestBackground(requestParams ,onResponseListener);
    }

    /**
     * The cast holds as long as the base class returns the result object set in the constructor.
     */
    public TodayFortuneInfoResult request(TodayFortuneInfoRequestParams requestParams) {
        return (TodayFortuneInfoResult) super.request(requestParams);
    }

    /**
     * Parses the whole body with Response as the target type and stores it on the shared result,
     * replacing any earlier response.
     */
    @Override
    public void loadResponse(String response) {
        ((TodayFortuneInfoResult)result).response = fromJson(response, TodayFortuneInfoResult.Response.class);
    }

    public static abstract class TodayFortuneInfoOnResponseListener extends OnResponseListener {
        /**
         * Routes on the success flag alone and casts before calling; a result of another
         * RequestResult type throws ClassCastException, while null reaches the handler as null.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean success, Result result) {
            if (success)    onRequestSuccess((TodayFortuneInfoResult) result);
            else            onRequestFail((TodayFortuneInfoResult) result);
        }

        public abstract void onRequestFail(TodayFortuneInfoResult todayFortuneInfoResult);
        public abstract void onRequestSuccess(TodayFortuneInfoResult todayFortuneInfoResult);
    }
}
