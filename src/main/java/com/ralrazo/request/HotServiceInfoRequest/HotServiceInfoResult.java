/*
 * Data holder for HotServiceInfoRequest: each item pairs a Title name with an int type, a maxRows
 * count and a fetchUrl string. Unfilled fields keep Java defaults, which are null or 0.
 */
package com.ralrazo.request.HotServiceInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class HotServiceInfoResult extends RequestResult {
    public Response response;
    public static class Response {
        public Result result;
        public static class Result {
            public ArrayList<Items> items;
            public static class Items {
                public Title title;
                public int type;
                public static class Title {
                    public String name;
                }

                public int maxRows;
                public String fetchUrl;
            }
        }
    }
}
