/*
 * Holds the parsed ad list reply: loadResponse stores a Response whose result.items list has one
 * entry per ad, each with title, logo link, icon link and action strings.
 */
package com.ralrazo.request.AdServiceListInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class AdServiceListInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {

            public ArrayList<Items> items;

            public static class Items {
                public String title; //标题
                public String logo; //logo图片链接
                public String icon; //图标链接
                public String act; // 操作

            }

        }
    }
}
