/*
 * Holds the parsed year fortune response. A Response root holds a Result with three siblings: the
 * year reading, its date strings and a lucky section. Unlike the daily results, the year reading
 * is flat, with one text and one index string per topic. Every field is a String, so values start
 * null until the parse fills them.
 */
package com.ralrazo.request.YearFortuneInfoRequest;

import com.ralrazo.request.RequestResult;
import com.google.gson.annotations.SerializedName;

public class YearFortuneInfoResult extends RequestResult {
    public Response response;
    public static class Response {
        public Result result;
        public static class Result {
            public Year year;
            public static class Year {
                public String money;
                public String moneyIndex;
                public String love;
                public String loveIndex;
                public String work;
                public String workIndex;
                public String person;
                public String personIndex;
                public String all;
                public String allIndex;
                public String time;
                public String yearchi;
                public String advice;
                /**
                 * short is a Java keyword and cannot be a field name, so the Gson annotation maps
                 * the JSON key short onto short_.
                 */
                @SerializedName("short")
                public String short_;
            }

            public Year_date year_date;
            /**
             * All four date fields, nextDiff included, are kept as strings, not parsed values.
             */
            public static class Year_date {
                public String lunar;
                public String solar1;
                public String solar2;
                public String nextDiff;
            }

            public Lucky lucky;
            /**
             * Same shape as the lucky section of the daily results; numbers is one String, not a
             * list.
             */
            public static class Lucky {
                public Color color;
                public static class Color {
                    public String code;
                    public String name;
                }

                public String direction;
                public String numbers;
            }
        }
    }
}
