/*
 * Sends a latitude and longitude to the location service and turns the JSON reply into a
 * CityInfoResult with the resolved city fields. Callers fill a CityInfoRequestParams and pass it
 * either to requestBackground with a listener or to request. The parent class sends the call and
 * hands the reply body to loadResponse.
 */
package com.ralrazo.request.CityInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class CityInfoRequest extends BaseRequest {

    /**
     * 解析纬度、经度，进行定位，获取city信息
     *
     */
    public static final String URL = "https://calendar.ifjing.com/api/location/position";

    public CityInfoRequest() {
        url = URL;
        // The result object is created once and reused: each reply only overwrites its response
        // field in loadResponse.
        result = new CityInfoResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    public boolean requestBackground(CityInfoRequestParams requestParams, CityInfoOnResponseListener listener) {
        // Returns false without sending anything when the parent's parameter check rejects the
        // params. A null params object throws NullPointerException here.
        if (!requestParams.checkParams()) {
            return false;
        }
        return super.requestBackground(requestParams, listener);
    }

    public CityInfoResult request(CityInfoRequestParams requestParams) {
        return (CityInfoResult) super.request(requestParams);
    }

    @Override
    public void loadResponse(String data) {
        ((CityInfoResult) result).response = fromJson(data, CityInfoResult.Response.class);
    }

    public static abstract class CityInfoOnResponseListener extends OnResponseListener {

        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {

            // The casts assume the result came from a CityInfoRequest.
            if (isSuccess) {
                onRequestSuccess((CityInfoResult) result);
            } else {
                onRequestFail((CityInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(CityInfoResult result);

        public abstract void onRequestFail(CityInfoResult result);
    }
}
