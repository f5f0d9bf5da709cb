/*
 * Sends the web share info request to a fixed endpoint and exposes a background call with a typed
 * listener and a direct call returning a WebShareInfoResult. Its constructor sets requestMethod to
 * 0, where the fortune requests set 1, and its parameters are sent as named values rather than a
 * JSON body. loadResponse stores the parsed body on the result object made in the constructor.
 */
package com.ralrazo.request.WebShareInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class WebShareInfoRequest extends BaseRequest{

    public static final String URL = "https://service-a.example/api/webShareInfo";

    public WebShareInfoRequest() {
        url = URL;
        result = new WebShareInfoResult();
        requestMethod = 0;
        urlHasInit = true;
    }


    /**
     * When checkParams fails, false is returned and nothing is sent; otherwise the base class
     * result is returned unchanged.
     */
    public boolean requestBackground(WebShareInfoRequestParams requestParams, WebShareInfoOnResponseListener onResponseListener) {
        if (!requestParams.checkParams()) {
            return false;
        }

        return super.requestBackground(requestParams ,onResponseListener);
    }

    /**
     * The cast depends on the base class returning the WebShareInfoResult set in the constructor.
     */
    public WebShareInfoResult request (WebShareInfoRequestParams requestParams) {
        return (WebShareInfoResult) super.request(requestParams);
    }

    /**
     * Parses the body into Response and replaces any response already held.
     */
    @Override
    public void loadResponse(String response) {
        ((WebShareInfoResult)result).response = fromJson(response, WebShareInfoResult.Response.class);
    }

    public static abstract class WebShareInfoOnResponseListener extends OnResponseListener {
        /**
         * Splits on success and casts to WebShareInfoResult; another result type throws
         * ClassCastException, and null passes through.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean success, Result result) {
            if (success)    onRequestSuccess((WebShareInfoResult) result);
            else            onRequestFail((WebShareInfoResult) result);
        }

        public abstract void onRequestFail(WebShareInfoResult webShareInfoResult);
        public abstract void onRequestSuccess(WebShareInfoResult webShareInfoResult);
    }
}
