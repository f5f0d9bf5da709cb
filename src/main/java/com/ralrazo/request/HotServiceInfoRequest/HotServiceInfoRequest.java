/*
 * Requests the endpoint at the fixed URL and hands back a HotServiceInfoResult. The constructor
 * fixes the URL and the result object. requestBackground or request passes
 * HotServiceInfoRequestParams to the superclass, and loadResponse stores the parsed Response on
 * that result. HotServiceInfoOnResponseListener turns the generic completion into typed success
 * and failure calls.
 */
package com.ralrazo.request.HotServiceInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class HotServiceInfoRequest extends BaseRequest {
    public static final String URL = "https://api.datebook.example/api/almanac/hotservice2";

    public HotServiceInfoRequest() {
        super();
        this.url = URL;
        this.result = new HotServiceInfoResult();
        this.requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * Returns false without calling the superclass when checkParams rejects the params.
     */
    public  boolean requestBackground(HotServiceInfoRequestParams params, HotServiceInfoOnResponseListener onResponseListener) {
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, onResponseListener);
    }

    /**
     * Returns the result directly instead of through a listener, cast to the HotServiceInfoResult
     * type set in the constructor.
     */
    public HotServiceInfoResult request(HotServiceInfoRequestParams params) {
        return (HotServiceInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String response) {
        ((HotServiceInfoResult) result).response = fromJson(response, HotServiceInfoResult.Response.class);
    }

    public static abstract class HotServiceInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                this.onRequestSuccess((HotServiceInfoResult) result);
            } else {
                this.onRequestFail((HotServiceInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(HotServiceInfoResult result);

        public abstract void onRequestFail(HotServiceInfoResult result);
    }
}
