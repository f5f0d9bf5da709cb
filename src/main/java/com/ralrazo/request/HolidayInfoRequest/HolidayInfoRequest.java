/*
 * Requests holiday data for one year from a URL template. The constructor stores the raw template
 * with urlHasInit false, and createUrl must succeed before the URL carries a year. Params pass
 * through checkParams to the superclass, and loadResponse stores the parsed
 * HolidayInfoResult.Response on the result built in the constructor.
 */
package com.ralrazo.request.HolidayInfoRequest;

import android.text.TextUtils;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class HolidayInfoRequest extends BaseRequest {
    public static final String URL = "https://api.datebook.example/api/holidays/%s";

    public HolidayInfoRequest() {
        super();
        this.url = URL;
        this.result = new HolidayInfoResult();
        this.requestMethod = 0;
        // False because url still holds the %s placeholder until createUrl fills it in.
        urlHasInit = false;
    }

    public  boolean requestBackground(HolidayInfoRequestParams params, HolidayInfoOnResponseListener onResponseListener) {
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, onResponseListener);
    }

    public HolidayInfoResult request(HolidayInfoRequestParams params) {
        return (HolidayInfoResult) super.request(params);
    }

    @Override
    public void loadResponse(String response) {
        ((HolidayInfoResult) result).response = fromJson(response, HolidayInfoResult.Response.class);
    }

    public static abstract class HolidayInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                this.onRequestSuccess((HolidayInfoResult) result);
            } else {
                this.onRequestFail((HolidayInfoResult) result);
            }
        }

        public abstract void onRequestSuccess(HolidayInfoResult result);

        public abstract void onRequestFail(HolidayInfoResult result);
    }
    /**
     * TextUtils.isEmpty treats null and "" alike; either one clears urlHasInit and leaves url at
     * its previous value, which may be an earlier formatted URL. A non-empty year such as "X"
     * replaces %s, so the URL ends in /holidays/X.
     */
    public boolean createUrl(String year) {
        if (TextUtils.isEmpty(year)) {
            urlHasInit = false;
            return  false;
        }
        urlHasInit = true;
        this.url = String.format(URL, year);
        return  true;
    }
}
