/*
 * Holds the parsed tomorrow fortune response, with the same layout as the today result except that
 * the reading sits under tomorrow. Response wraps a Result holding that reading and a lucky
 * section as siblings. The reading splits into an overall summary, a base star pair, and work,
 * money and love parts, where each index is a String. Each field stays null, or 0 for
 * MasterStarID, until the parse sets it, so each level needs a null check.
 */
package com.ralrazo.request.TomorrowFortuneInfoRequest;

import com.ralrazo.request.RequestResult;

public class TomorrowFortuneInfoResult extends RequestResult{

    /**
     * Assigned only by loadResponse in the request class; null before a response arrives.
     */
    public Response response;
    public static class Response {
        public Result result;
        public static class Result {
            public Tomorrow tomorrow;
            public static class Tomorrow {
                public All all;
                public static class All {
                    public String desc;
                    public String index;
                }

                public Base base;
                public static class Base {
                    /**
                     * The one int in this tree, reading 0 when absent.
                     */
                    public int MasterStarID;
                    public String MasterStarName;
                }

                public Work work;
                /**
                 * Work and Love have identical fields: three desc/index pairs plus the single
                 * strings A04 and A05.
                 */
                public static class Work {
                    public String A01_desc;
                    public String A01_index;
                    public String A02_desc;
                    public String A02_index;
                    public String A03_desc;
                    public String A03_index;
                    public String A04;
                    public String A05;
                }

                public Money money;
                /**
                 * Money keeps a desc/index pair for each of money, invest and consume, then two
                 * plain strings, luck and forbidden.
                 */
                public static class Money {
                    public String money_desc;
                    public String money_index;
                    public String invest_desc;
                    public String invest_index;
                    public String consume_desc;
                    public String consume_index;
                    public String luck;
                    public String forbidden;
                }

                public Love love;
                public static class Love {
                    public String A01_desc;
                    public String A01_index;
                    public String A02_desc;
                    public String A02_index;
                    public String A03_desc;
                    public String A03_index;
                    public String A04;
                    public String A05;
                }
            }

            /**
             * Lucky is a sibling of tomorrow under Result, and numbers is a single String, not a
             * list.
             */
            public Lucky lucky;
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
