/*
 * Sends the basic fortune request to a fixed address. The constructor sets the URL and a
 * BasicFortuneInfoResult, and request or requestBackground hands a BasicFortuneInfoRequestParams
 * to BaseRequest. loadResponse parses the JSON reply into that result's response, and the nested
 * listener maps onComplete to typed success and failure callbacks.
 */
package com.ralrazo.request.BasicFortuneInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class BasicFortuneInfoRequest extends BaseRequest {

    public BasicFortuneInfoRequest() {
        url = URL;
        result = new BasicFortuneInfoResult();
        requestMethod = 1;
        // With a fixed URL the request can be sent right after construction, with no createUrl
        // step.
        urlHasInit = true;
    }
    
    public boolean requestBackground(BasicFortuneInfoRequestParams params,
                                     BasicFortuneInfoOnResponseListener listener) {
        // params must be non-null; neither RequestParams nor BasicFortuneInfoRequestParams rejects
        // anything here, so only a params subclass that overrides checkParams can stop the send.
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, listener);
    }

    public BasicFortuneInfoResult request(BasicFortuneInfoRequestParams params) {
        return (BasicFortuneInfoResult) super.request(params);
    }

    // 请求url
    public static final String URL = "https://calendar.example/api/yunshi/basic";


	@Override
	public void loadResponse(String jsonSource) {
    	((BasicFortuneInfoResult) result).response = fromJson(jsonSource, BasicFortuneInfoResult.Response.class);
	}

	public abstract static class BasicFortuneInfoOnResponseListener extends
			OnResponseListener {

		@SuppressWarnings("unchecked")
		@Override
		public <Result extends RequestResult> void onComplete(boolean success,
				Result result) {
			if (success) {
				onRequestSuccess((BasicFortuneInfoResult) result);
			} else {
				onRequestFail((BasicFortuneInfoResult) result);
			}
		}

		public abstract void onRequestSuccess(BasicFortuneInfoResult result);

		public abstract void onRequestFail(BasicFortuneInfoResult result);
	}
}
