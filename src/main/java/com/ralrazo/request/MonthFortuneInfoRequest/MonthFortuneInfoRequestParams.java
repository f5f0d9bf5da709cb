/*
 * Holds the body for the monthly fortune request: a personal profile wrapped in JsonPostParams,
 * which getPostParams hands to the request layer because postByJson is set.
 */
package com.ralrazo.request.MonthFortuneInfoRequest;

import com.ralrazo.request.RequestParams;

public class MonthFortuneInfoRequestParams extends RequestParams {
    public JsonPostParams jsonPostParams;

    public MonthFortuneInfoRequestParams() {
        super();
        // jsonPostParams is created empty, so its personal field stays null until a caller assigns
        // a Personal.
        postByJson = true;
        jsonPostParams = new JsonPostParams();
    }

    @Override
    public Object getPostParams() {
        // Returns the live field, not a copy, so edits made to jsonPostParams after construction
        // are visible here.
        return jsonPostParams;
    }

    public static class JsonPostParams {
        public Personal personal;

        /**
         * The calendar choices are Strings (birthdayNL, hourNL) while the birth hour itself is an
         * int, so they are filled independently.
         */
        public static class Personal {
            /**
             * 【当天的访问者的生日】
             */
            public String birthday;
            /**
             * 【访问者选择的历法1 阳历，2 阴历】
             */
            public String birthdayNL;

            /**
             * 【当天访问者的出生地】
             */
            public String birthplace;
            public boolean cmpSurname;
            /**
             * 【当天出生时辰】
             */
            public int hour;
            /**
             * 【当天访问者选择的时辰 阳历，阴历】
             */
            public String hourNL;

            /**
             * 【当天访问者的工作】
             */
            public String job;
            /**
             * 【当天闰月】
             */
            public boolean leapMonth;
            /**
             * 【当天闰年】
             */
            public boolean leapYear;
            /**
             * 【爱情】
             */
            public String love;

            /**
             * 【当天用户的名字】
             */
            public String name;
            /**
             * 【性别: male ，female】
             */
            public String sex;
            /**
             * 【时区】
             */
            public String timezone;
        }
    }
}
