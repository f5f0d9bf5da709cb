/*
 * Gson mapping of the fortune body: result holds the star scores and description, the lucky
 * colour, direction and numbers, a date name and act.
 */
package com.ralrazo.request.ZodiacBasicFortuneInfoRequest;

import com.ralrazo.request.RequestResult;

public class ZodiacBasicFortuneInfoResult extends RequestResult {
    public Response response;

    /**
     * Field names must match the JSON keys, since Gson maps by name. A missing key leaves the
     * field null or 0.
     */
    public static class Response {
        public Result result;

        public static class Result {
            public Basic basic;
            public Lucky lucky;
            public String dateName;
            public String act; //详情页地址

            public static class Basic {
                public int wholeStar; //整体运势
                public int loveStar; // 爱情运势
                public int moneyStar; // 财富运势
                public int jobStar; //工作运势
                public String describe; //运势描述
            }

            public static class Lucky {
                public Color color;
                public String direction;
                public String numbers;

                public static class Color {
                    public String name;
                    public String code;
                }
            }
        }
    }
}
