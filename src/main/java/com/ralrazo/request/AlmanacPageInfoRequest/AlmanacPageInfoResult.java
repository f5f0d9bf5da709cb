/*
 * Holds the parsed almanac page response: a list of items, each tagged only by its numeric type.
 */
package com.ralrazo.request.AlmanacPageInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.List;

/**
 * 黄历页面卡片列表
 */
public class AlmanacPageInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        public List<Items> itemsList;

        public static class Items {
            public int type; // 600 卡片，1900 头部
        }
    }
}
