/*
 * Sends the tomorrow fortune request to a fixed endpoint, whose host differs from the other
 * requests in this package. It offers a background call that reports through a typed listener and
 * a direct call that returns a TomorrowFortuneInfoResult. The constructor sets the inherited url,
 * result, requestMethod and urlHasInit fields, and loadResponse stores the parsed body on that
 * same result object.
 */
package com.ralrazo.request.TomorrowFortuneInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class TomorrowFortuneInfoRequest extends BaseRequest{

    public static final String URL = "https://service-b.example/api/yunshi/tomorrow";

    public TomorrowFortuneInfoRequest() {
        url = URL;
        result = new TomorrowFortuneInfoResult();
        requestMethod = 1;
        urlHasInit = true;
    }


    /**
     * A failed checkParams returns false at once and the base class is never called; otherwise the
     * base class's return value comes back as is. requestParams must not be null.
     */
    public boolean requestBackground(TomorrowFortuneInfoRequestParams requestParams, TomorrowFortuneInfoOnResponseListener onResponseListener) {
        if (!requestParams.checkParams()) {
            return false;
        }

        return super.requestBackground(requestParams ,onResponseListener);
    }

    /**
     * The cast relies on the base class returning the TomorrowFortuneInfoResult created in the
     * constructor.
     */
    public TomorrowFortuneInfoResult request(TomorrowFortuneInfoRequestParams requestParams) {
        return (TomorrowFortuneInfoResult) super.request(requestParams);
    }

    /**
     * Deserializes the full body into Response and overwrites the response field of the shared
     * result.
     */
    @Override
    public void loadResponse(String response) {
        ((TomorrowFortuneInfoResult)result).response = fromJson(response, TomorrowFortuneInfoResult.Response.class);
    }

    public static abstract class TomorrowFortuneInfoOnResponseListener extends OnResponseListener {
        /**
         * Dispatches by success and casts to TomorrowFortuneInfoResult first, so a result of
         * another type throws ClassCastException, and null is passed on unchanged.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean success, Result result) {
            if (success)    onRequestSuccess((TomorrowFortuneInfoResult) result);
            else            onRequestFail((TomorrowFortuneInfoResult) result);
        }

        public abstract void onRequestFail(TomorrowFortuneInfoResult tomorrowFortuneInfoResult);
        public abstract void onRequestSuccess(TomorrowFortuneInfoResult tomorrowFortuneInfoResult);
    }
}
