/*
 * Holds the parsed fortune reply: loadResponse stores a Response whose result carries the date
 * name, the star ratings for overall, love, money and work luck with a text description, and the
 * lucky colour (name and code), direction and numbers.
 */
package com.ralrazo.request.BasicFortuneInfoRequest;

import com.ralrazo.request.RequestResult;

public class BasicFortuneInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            public Basic basic;
            public Lucky lucky;
            public String dateName;

            public static class Basic {
                public int wholeStar; //整体运势
                public int loveStar; // 爱情运势
                public int moneyStar; // 财富运势
                public int jobStar; //工作运势
                public String describe; //运势描述
            }

            public static class Lucky {
                public Color color; //色号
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
