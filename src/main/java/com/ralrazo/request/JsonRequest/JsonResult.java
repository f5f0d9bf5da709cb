/*
 * Holder filled by JsonRequest.loadResponse; result stays an unparsed JSONObject for callers to
 * read themselves.
 */
package com.ralrazo.request.JsonRequest;

import com.ralrazo.request.RequestResult;

import org.json.JSONObject;

public class JsonResult extends RequestResult {
    public Response response;

    public static class Response {
        public int code;
        public String msg;
        public String reqid;
        public JSONObject result;
    }
}
