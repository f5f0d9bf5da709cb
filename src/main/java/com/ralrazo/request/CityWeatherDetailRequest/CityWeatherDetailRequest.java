/*
 * Requests detailed weather for one city and date and parses the JSON reply into a
 * CityWeatherDetailResult. A params object is checked first and the parent sends it. loadResponse
 * then stores the parsed body on the result created in the constructor. The nested listener routes
 * the outcome to a typed success or failure callback.
 */
package com.ralrazo.request.CityWeatherDetailRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 获取城市天气详情
 *
 */
public class CityWeatherDetailRequest extends BaseRequest {

    public static final String URL = "https://calendar.ifjing.com/api/weather/detail";

    public CityWeatherDetailRequest() {
        url = URL;
        result = new CityWeatherDetailResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    public boolean requestBackground(CityWeatherDetailRequestParams requestParams, CityWeatherDetailOnResponseListener listener) {
        // No request goes out when the parameter check fails, and the caller gets false instead.
        if (!requestParams.checkParams()) {
            return false;
        }
        return super.requestBackground(requestParams, listener);
    }

    public CityWeatherDetailResult request(CityWeatherDetailRequestParams requestParams) {
        return (CityWeatherDetailResult) super.request(requestParams);
    }

    @Override
    public void loadResponse(String data) {
        ((CityWeatherDetailResult) result).response = fromJson(data,
                CityWeatherDetailResult.Response.class);
    }

    public static abstract class CityWeatherDetailOnResponseListener extends OnResponseListener {

        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            // The cast assumes the result came from a CityWeatherDetailRequest.
            if (isSuccess) {
                onRequestSuccess((CityWeatherDetailResult) result);
            } else {
                onRequestFail((CityWeatherDetailResult) result);
            }
        }

        public abstract void onRequestSuccess(CityWeatherDetailResult result);

        public abstract void onRequestFail(CityWeatherDetailResult result);

    }

}
