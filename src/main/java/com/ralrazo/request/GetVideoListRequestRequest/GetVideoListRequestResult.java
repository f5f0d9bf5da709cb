/*
 * Holds one parsed page: nextPage and a list whose elements are the base List or List_Style_7,
 * chosen by the request's loadResponse from each item's style.
 */
package com.ralrazo.request.GetVideoListRequestRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

/**
 * 视频列表（分页，nextPage 为下一页地址）
 */
public class GetVideoListRequestResult extends RequestResult {
    public Response response;

    public static class Response {
        public Data data;

        public static class Data {
            public String nextPage;
            public ArrayList<List> listList;

            public static class List {
                public int style; // 列表项样式，7 为视频
            }

            /**
             * Has no fields of its own; only its runtime type marks style-7 items.
             */
            public static class List_Style_7 extends List {
            }
        }
    }
}
