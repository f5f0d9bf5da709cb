/*
 * Holds the parsed web share response: a Response root with one Result of four strings (icon,
 * text, title and url), each null until filled.
 */
package com.ralrazo.request.WebShareInfoRequest;

import com.ralrazo.request.RequestResult;

public class WebShareInfoResult extends RequestResult {
    public Response response;
    public static class Response {
        public Result result;
        public static class Result {
            public String icon;
            public String text;
            public String title;
            public String url;
        }
    }
}
