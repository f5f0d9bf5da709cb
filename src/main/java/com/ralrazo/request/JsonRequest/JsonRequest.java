/*
 * Generic request for any URL, whose JSON body is parsed by hand into code, msg, reqid and a raw
 * result object. Callers set the target with createUrl and then call request or requestBackground.
 * Both pass the private commonParams, a bare RequestParams that this class gives no way to fill.
 * Each run of loadResponse replaces the response on the single JsonResult created in the
 * constructor.
 */
package com.ralrazo.request.JsonRequest;

import android.text.TextUtils;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestParams;
import com.ralrazo.request.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest {
    private RequestParams commonParams;
    public JsonRequest() {
        super();
        this.url = null;
        urlHasInit = false;
        this.result = new JsonResult();
        this.requestMethod = 0;
        commonParams = new RequestParams();
    }

    public  boolean requestBackground(JsonRequestListener onResponseListener) {
        if (!commonParams.checkParams()) {
            return false;
        }
        return super.requestBackground(commonParams, onResponseListener);
    }

    public JsonResult request() {
        return (JsonResult) super.request(commonParams);
    }

    @Override
    public void loadResponse(String response) {
        try {
            // With org.json's opt methods a missing key never throws: code becomes 0, msg and
            // reqid become "", and result becomes null. For example, {"code":5} gives code 5, an
            // empty msg and reqid, and a null result.
            JSONObject json = new JSONObject(response);
            JsonResult.Response res = new JsonResult.Response();
            res.code = json.optInt("code");
            res.msg = json.optString("msg");
            res.reqid = json.optString("reqid");
            res.result = json.optJSONObject("result");
            ((JsonResult) result).response = res;
        } catch (JSONException e) {
            // On malformed JSON the stack trace is printed and response is cleared to null,
            // as on a fresh request.
            ((JsonResult) result).response = null;
            e.printStackTrace();
        }

    }

    public static abstract class JsonRequestListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            if (isSuccess) {
                this.onRequestSuccess((JsonResult) result);
            } else {
                this.onRequestFail((JsonResult) result);
            }
        }

        public abstract void onRequestSuccess(JsonResult result);

        public abstract void onRequestFail(JsonResult result);
    }


    /**
     * Any non-empty string is taken unchanged as the URL; null or empty clears urlHasInit and
     * keeps the old url.
     */
    public boolean createUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            urlHasInit = false;
            return  false;
        }
        urlHasInit = true;
        this.url = url;
        return  true;
    }
}
