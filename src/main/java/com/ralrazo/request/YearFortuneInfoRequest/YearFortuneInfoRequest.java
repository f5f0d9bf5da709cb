/*
 * Sends the year fortune request to a fixed endpoint, either in the background through a typed
 * listener or directly through request, which returns a YearFortuneInfoResult. The constructor
 * sets url, result, requestMethod and urlHasInit on the base class before any call. loadResponse
 * then parses the body into the response field of that same result object.
 */
package com.ralrazo.request.YearFortuneInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class YearFortuneInfoRequest extends BaseRequest{

    public static final String URL = "https://service-a.example/api/yunshi/year";

    public YearFortuneInfoRequest() {
        url = URL;
        result = new YearFortuneInfoResult();
        requestMethod = 1;
        urlHasInit = true;
    }


    /**
     * A rejected checkParams returns false before the base class is reached; otherwise the base
     * class's answer is returned. A null requestParams throws.
     */
    public boolean requestBackground(YearFortuneInfoRequestParams requestParams, YearFortuneInfoOnResponseListener onResponseListener) {
        if (!requestParams.checkParams()) {
            return false;
        }

        return super.requestBackground(requestParams ,onResponseListener);
    }

    /**
     * The cast relies on the base class returning the YearFortuneInfoResult created in the
     * constructor.
     */
    public YearFortuneInfoResult request(YearFortuneInfoRequestParams requestParams) {
        return (YearFortuneInfoResult) super.request(requestParams);
    }

    /**
     * Replaces any earlier response with the body parsed as Response.
     */
    @Override
    public void loadResponse(String response) {
        ((YearFortuneInfoResult)result).response = fromJson(response, YearFortuneInfoResult.Response.class);
    }

    public static abstract class YearFortuneInfoOnResponseListener extends OnResponseListener {
        /**
         * Chooses the handler by success and casts to YearFortuneInfoResult; another type throws
         * ClassCastException, while null is handed on unchanged.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean success, Result result) {
            if (success)    onRequestSuccess((YearFortuneInfoResult) result);
            else            onRequestFail((YearFortuneInfoResult) result);
        }

        public abstract void onRequestFail(YearFortuneInfoResult yearFortuneInfoResult);
        public abstract void onRequestSuccess(YearFortuneInfoResult yearFortuneInfoResult);
    }
}
