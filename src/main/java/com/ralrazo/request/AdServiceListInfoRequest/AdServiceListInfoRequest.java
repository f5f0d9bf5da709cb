/*
 * Sends the ad service list request to an address chosen at run time: the caller passes a domain
 * to createUrl, then sends with request or requestBackground. loadResponse parses the reply into
 * the AdServiceListInfoResult held in result, and the nested listener splits onComplete into typed
 * success and failure calls.
 */
package com.ralrazo.request.AdServiceListInfoRequest;

import android.text.TextUtils;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class AdServiceListInfoRequest extends BaseRequest {

	public AdServiceListInfoRequest() {
		url = URL;
		result = new AdServiceListInfoResult();
		requestMethod = 0;
		// The URL template is only "%s", so the request stays marked uninitialised until createUrl
		// gets a domain.
		urlHasInit = false;
	}
	
	public boolean requestBackground(AdServiceListInfoRequestParams params,
			AdServiceListInfoOnResponseListener listener) {
		if (!params.checkParams()) {
			return false;
		}
		return super.requestBackground(params, listener);
	}

	public AdServiceListInfoResult request(AdServiceListInfoRequestParams params) {
		return (AdServiceListInfoResult) super.request(params);
	}

	// 请求url格式
	public static final String URL = "%s";

    /**
     * Because URL is "%s", the domain string becomes the whole url. A null or empty domain clears
     * urlHasInit and leaves the previous url in place.
     */
    public boolean createUrl(String domain) {
    	if (TextUtils.isEmpty(domain)) {
    		urlHasInit = false;
    		return false;
    	}else {
    		urlHasInit = true;
    		url = String.format(URL,domain);
    		return true;
    	}
    }

    @Override
	public void loadResponse(String jsonSource) {
    	((AdServiceListInfoResult) result).response = fromJson(jsonSource, AdServiceListInfoResult.Response.class);
	}

	public abstract static class AdServiceListInfoOnResponseListener extends
			OnResponseListener {

		@SuppressWarnings("unchecked")
		@Override
		public <Result extends RequestResult> void onComplete(boolean success,
				Result result) {
			if (success) {
				onRequestSuccess((AdServiceListInfoResult) result);
			} else {
				onRequestFail((AdServiceListInfoResult) result);
			}
		}

		public abstract void onRequestSuccess(AdServiceListInfoResult result);

		public abstract void onRequestFail(AdServiceListInfoResult result);
	}
}
