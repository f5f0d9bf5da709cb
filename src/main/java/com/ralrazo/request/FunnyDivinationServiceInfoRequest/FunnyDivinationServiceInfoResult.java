/*
 * Data holder filled by FunnyDivinationServiceInfoRequest.loadResponse: response wraps a Result
 * that holds a title, a list of Items and an optional More entry. Nothing here validates or copies
 * data. Any field left unfilled keeps its Java default, so callers should null-check response,
 * result, items, more and bottom before use.
 */
package com.ralrazo.request.FunnyDivinationServiceInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class FunnyDivinationServiceInfoResult extends RequestResult {
    public Response response;
    public static class Response {
        public Result result;
        public static class Result {
            public ArrayList<Items> items;
            public String title;
            public More more;
            public static class Items {
                public String model;
                public String act;
                public String tagId;
                public String tagName;
                public long articleId;
                public long extId;
                public String text;
                /**
                 * imageCount is its own int field and is not derived from the size of imageExtra.
                 */
                public ArrayList<String> imageExtra;
                public String logo;
                public int style;
                public int duration;
                public static class Bottom {
                    public String left;
                    public String right;
                }
                public Bottom bottom;
                public int imageCount;
            }

            public static class More {
                public String act;
                public String title;
            }
        }
    }
}
