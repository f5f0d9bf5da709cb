/*
 * Requests the endpoint at URL and hands back a FunnyDivinationServiceInfoResult. The constructor
 * fixes the URL and creates an empty typed result. requestBackground or request then passes the
 * params to the BaseRequest machinery, and loadResponse turns the returned JSON text into a
 * Response stored on that same result object. The nested listener turns the generic completion
 * callback into typed success and failure calls.
 */
package com.ralrazo.request.FunnyDivinationServiceInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class FunnyDivinationServiceInfoRequest extends BaseRequest {
    public static final String URL = "https://api.datebook.example/api/news/channel/fun";

    public FunnyDivinationServiceInfoRequest() {
        super();
        this.url = URL;
        this.result = new FunnyDivinationServiceInfoResult();
        this.requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * Returns false without calling the superclass when checkParams rejects the params; otherwise
     * it returns whatever the superclass reports.
     */
    public  boolean requestBackground(FunnyDivinationServiceInfoRequestParams params, FunnyDivinationServiceInfoOnResponseListener onResponseListener) {
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, onResponseListener);
    }

    public FunnyDivinationServiceInfoResult request(FunnyDivinationServiceInfoRequestParams params) {
        return (FunnyDivinationServiceInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String response) {
        ((FunnyDivinationServiceInfoResult) result).response = fromJson(response, FunnyDivinationServiceInfoResult.Response.class);
    }

    public static abstract class FunnyDivinationServiceInfoOnResponseListener extends OnResponseListener {
        /**
         * Casts the generic result to this request's type, so a listener handed any other
         * RequestResult subclass throws ClassCastException here.
         */
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                this.onRequestSuccess((FunnyDivinationServiceInfoResult) result);
            } else {
                this.onRequestFail((FunnyDivinationServiceInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(FunnyDivinationServiceInfoResult result);

        public abstract void onRequestFail(FunnyDivinationServiceInfoResult result);
    }
}
