/*
 * Builds the JSON body for the push token request; getPostParams returns the one JsonPostParams
 * instance whose token field callers set.
 */
package com.ralrazo.request.PostTokenInfoRequest;

import com.ralrazo.request.RequestParams;

public class PostTokenInfoRequestParams extends RequestParams {
    public JsonPostParams jsonPostParams;

    public PostTokenInfoRequestParams() {
        super();
        postByJson = true;
        jsonPostParams = new JsonPostParams();
    }

    @Override
    public Object getPostParams() {
        return jsonPostParams;
    }

    public static class JsonPostParams {
        /**
         * 推送token，留空，或者null表示删除设备Token对应的数据
         */
        public String token;
    }
}
