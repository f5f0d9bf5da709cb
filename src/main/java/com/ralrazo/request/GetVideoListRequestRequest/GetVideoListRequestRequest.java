/*
 * Requests one page of a video list from a url given through setUrl, and parses each item by its
 * style. The constructor leaves urlHasInit false, so setUrl must run first. Without it,
 * requestBackground returns false and request returns a result whose msg is "url not init".
 * loadResponse builds the Response step by step instead of mapping it in one go, so each listList
 * entry can be mapped to the class its style selects.
 */
package com.ralrazo.request.GetVideoListRequestRequest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;
import com.ralrazo.request.GetVideoListRequestRequest.GetVideoListRequestResult.Response.Data;

import java.util.ArrayList;

/**
 * 视频列表，地址由 setUrl 给出（下一页地址）
 */
public class GetVideoListRequestRequest extends BaseRequest {

    public GetVideoListRequestRequest() {
        result = new GetVideoListRequestResult();
        requestMethod = 0;
        urlHasInit = false;
    }

    public boolean requestBackground(GetVideoListRequestRequestParams params,
                                     GetVideoListRequestOnResponseListener listener) {
        // A failed checkParams stops the call before any url or network work, and no listener is
        // called.
        if (!params.checkParams()) {
            return false;
        }
        return super.requestBackground(params, listener);
    }

    public GetVideoListRequestResult request(GetVideoListRequestRequestParams params) {
        return (GetVideoListRequestResult) super.request(params);
    }

    /**
     * 按每项的 style 解析成对应的子类
     */
    @Override
    public void loadResponse(String response) {
        // Runs only when the body has already parsed as a JSON object. A missing or non-object
        // data leaves response null.
        JsonObject json = fromJson(response, JsonObject.class);
        GetVideoListRequestResult.Response res = null;
        if (json != null && json.has("data") && json.get("data").isJsonObject()) {
            JsonObject data = json.getAsJsonObject("data");
            res = new GetVideoListRequestResult.Response();
            res.data = new Data();
            // An absent nextPage and a JSON null nextPage both become Java null.
            res.data.nextPage = data.has("nextPage") && !data.get("nextPage").isJsonNull()
                    ? data.get("nextPage").getAsString() : null;
            if (data.has("listList") && data.get("listList").isJsonArray()) {
                Gson gson = new Gson();
                JsonArray items = data.getAsJsonArray("listList");
                res.data.listList = new ArrayList<Data.List>();
                for (JsonElement item : items) {
                    // Each entry must be a JSON object, and style must be numeric when present, or
                    // getAsJsonObject or getAsInt throws.
                    JsonObject obj = item.getAsJsonObject();
                    int style = obj.has("style") ? obj.get("style").getAsInt() : 0;
                    // style 7 maps to List_Style_7. Every other value maps to the base List,
                    // including an absent style, which is read as 0.
                    res.data.listList.add(gson.fromJson(obj, style == 7 ? Data.List_Style_7.class : Data.List.class));
                }
            }
        }
        ((GetVideoListRequestResult) result).response = res;
    }

    public static abstract class GetVideoListRequestOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean isSuccess, Result result) {
            // The cast relies on the result coming from a GetVideoListRequestRequest.
            if (isSuccess) {
                this.onRequestSuccess((GetVideoListRequestResult) result);
            } else {
                this.onRequestFail((GetVideoListRequestResult) result);
            }
        }

        public abstract void onRequestSuccess(GetVideoListRequestResult result);

        public abstract void onRequestFail(GetVideoListRequestResult result);
    }
}
