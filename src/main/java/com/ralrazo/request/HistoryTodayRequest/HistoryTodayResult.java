/*
 * Data holder that HistoryTodayRequest.loadResponse fills; response holds a Result whose items
 * each carry a year, title, act and an int id, with year kept as a String.
 */
package com.ralrazo.request.HistoryTodayRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class HistoryTodayResult extends RequestResult {
    public Response response;
    public static class Response {
        public Result result;
        public static class Result {
            public ArrayList<Items> items;

            public static class Items {
                public String year;
                public String title;
                public String act;
                public int id;
            }
        }
    }
}
