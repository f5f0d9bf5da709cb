/*
 * Requests the endpoint at the fixed URL, with HistoryTodayRequestParams supplying the query
 * values and the superclass performing the call. loadResponse stores the parsed
 * HistoryTodayResult.Response on the result created in the constructor. Listeners subclass
 * HistoryTodayOnResponseListener to receive that typed result on success or failure.
 */
package com.ralrazo.request.HistoryTodayRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class HistoryTodayRequest extends BaseRequest {
    public static final String URL = "https://api.datebook.example/api/history/today";

    public HistoryTodayRequest() {
        super();
        this.url = URL;
        this.result = new HistoryTodayResult();
        this.requestMethod = 0;
        urlHasInit = true;
    }

    /**
     * Returns false without calling the superclass when checkParams rejects the params, so nothing
     * reaches the listener in that case.
     */
    public  boolean requestBackground(HistoryTodayRequestParams params, HistoryTodayOnResponseListener onResponseListener) {
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, onResponseListener);
    }

    /**
     * Returns the result directly instead of through a listener; the cast assumes the superclass
     * hands back the HistoryTodayResult set in the constructor.
     */
    public HistoryTodayResult request(HistoryTodayRequestParams params) {
        return (HistoryTodayResult) super.request(params);
    }

    @Override
    public void loadResponse(String response) {
        ((HistoryTodayResult) result).response = fromJson(response, HistoryTodayResult.Response.class);
    }

    public static abstract class HistoryTodayOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                this.onRequestSuccess((HistoryTodayResult) result);
            } else {
                this.onRequestFail((HistoryTodayResult) result);
            }
        }

        public abstract void onRequestSuccess(HistoryTodayResult result);

        public abstract void onRequestFail(HistoryTodayResult result);
    }
}
