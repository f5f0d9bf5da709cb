/*
 * Fetches the weather summary for one city, placing the city's situs in the URL path instead of
 * sending it as a parameter. Unlike the fixed-URL requests, the constructor leaves urlHasInit
 * false. createUrl is the step that fills the template and sets that flag. The parsed reply lands
 * on the shared CityWeatherInfoResult, and the listener routes it to typed callbacks.
 */
package com.ralrazo.request.CityWeatherInfoRequest;

import android.text.TextUtils;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 获取城市天气信息
 *
 */
public class CityWeatherInfoRequest extends BaseRequest {

    public static final String URL = "https://calendar.ifjing.com/api/forecast/situs/%s";

    public CityWeatherInfoRequest() {
        url = URL;
        result = new CityWeatherInfoResult();
        requestMethod = 0;
        urlHasInit = false;
    }

    public boolean requestBackground(CityWeatherInfoRequestParams requestParams, CityWeatherInfoOnResponseListener listener) {
        if (!requestParams.checkParams()) {
            return false;
        }
        return super.requestBackground(requestParams, listener);
    }

    public CityWeatherInfoResult request(CityWeatherInfoRequestParams requestParams) {
        return (CityWeatherInfoResult) super.request(requestParams);
    }

    /**
     * 根据situs构建地址
     *
     * @param situs 城市的situs
     * @return 地址是否已构建
     */
    public boolean createUrl(String situs) {
        boolean result = false;
        // For an empty or null situs the flag goes back to false, but url keeps whatever it held
        // before: either the raw template or an earlier city's address.
        if (TextUtils.isEmpty(situs)) {
            urlHasInit = false;
        } else {
            urlHasInit = true;
            // Example: a situs of abc replaces the trailing %s with abc, and the method returns
            // true.
            url = String.format(URL, situs);
            result = true;
        }

        return result;

    }

    @Override
    public void loadResponse(String data) {
        ((CityWeatherInfoResult) result).response = fromJson(data,
                CityWeatherInfoResult.Response.class);
    }

    public static abstract class CityWeatherInfoOnResponseListener extends OnResponseListener {

        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                onRequestSuccess((CityWeatherInfoResult) result);
            } else {
                onRequestFail((CityWeatherInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(CityWeatherInfoResult result);

        public abstract void onRequestFail(CityWeatherInfoResult result);

    }
}
