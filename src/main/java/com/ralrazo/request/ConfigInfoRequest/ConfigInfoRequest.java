/*
 * Fetches the app's remote configuration and parses the reply into a ConfigInfoResult. The URL is
 * fixed, and its params class declares no names of its own. It follows the shared flow: check the
 * params, let the parent send, store the parsed body through loadResponse, and route the outcome
 * to the listener's typed callbacks.
 */
package com.ralrazo.request.ConfigInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class ConfigInfoRequest extends BaseRequest {

	/**
	 * 请求配置信息
	 */
	public static final String URL = "https://calendar.ifjing.com/api/syscfg";

	public ConfigInfoRequest() {
		url = URL;
		result = new ConfigInfoResult();
		requestMethod = 0;
		urlHasInit = true;
	}

	public boolean requestBackground(ConfigInfoRequestParams requestParams, ConfigInfoOnResponseListener listener) {
		if (!requestParams.checkParams()) {
			return false;
		}
		return super.requestBackground(requestParams, listener);
	}

	public ConfigInfoResult request(ConfigInfoRequestParams requestParams) {
		return (ConfigInfoResult) super.request(requestParams);
	}

	@Override
	public void loadResponse(String data) {
		((ConfigInfoResult) result).response = fromJson(data, ConfigInfoResult.Response.class);
	}

	public static abstract class ConfigInfoOnResponseListener extends OnResponseListener {
		@Override
		public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
			// The cast assumes the result is the ConfigInfoResult this request installed.
			if (isSuccess) {
				onRequestSuccess((ConfigInfoResult) result);
			} else {
				onRequestFail((ConfigInfoResult) result);
			}
		}

		public abstract void onRequestSuccess(ConfigInfoResult result);

		public abstract void onRequestFail(ConfigInfoResult result);

	}
}
