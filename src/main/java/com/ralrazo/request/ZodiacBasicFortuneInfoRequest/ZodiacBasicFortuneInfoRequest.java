/*
 * Fetches the zodiac fortune from a fixed url with GET and maps the whole body onto
 * ZodiacBasicFortuneInfoResult.Response. The constructor marks the url as ready, so calls go out
 * without setUrl. A typed listener turns the generic onComplete into separate success and fail
 * callbacks.
 */
package com.ralrazo.request.ZodiacBasicFortuneInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

/**
 * 生肖运势（按生肖取当天运势）
 */
public class ZodiacBasicFortuneInfoRequest extends BaseRequest {

    // 请求url
    public static final String URL = "https://calendar.example/api/yunshi/zodiac";

    public ZodiacBasicFortuneInfoRequest() {
        url = URL;
        result = new ZodiacBasicFortuneInfoResult();
        requestMethod = 0;
        urlHasInit = true;
    }

    public boolean requestBackground(ZodiacBasicFortuneInfoRequestParams params,
                                     ZodiacBasicFortuneInfoOnResponseListener listener) {
        // Missing required params stop the call: false is returned and the listener is not called.
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, listener);
    }

    public ZodiacBasicFortuneInfoResult request(ZodiacBasicFortuneInfoRequestParams params) {
        return (ZodiacBasicFortuneInfoResult) super.request(params);
    }

    /**
     * Response mirrors the outer envelope, so its result field takes the "result" object. A Gson
     * parse error leaves response null.
     */
    @Override
    public void loadResponse(String response) {
        ((ZodiacBasicFortuneInfoResult) result).response = fromJson(response, ZodiacBasicFortuneInfoResult.Response.class);
    }

    public static abstract class ZodiacBasicFortuneInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                this.onRequestSuccess((ZodiacBasicFortuneInfoResult) result);
            } else {
                this.onRequestFail((ZodiacBasicFortuneInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(ZodiacBasicFortuneInfoResult result);

        public abstract void onRequestFail(ZodiacBasicFortuneInfoResult result);
    }
}
