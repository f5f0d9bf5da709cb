/*
 * Builds the JSON body for the push control request. The body holds two flags choosing which push
 * kinds to receive. It also holds a personal profile of the same shape as the monthly fortune
 * params, but declared here as a separate nested class. getPostParams returns the single
 * JsonPostParams instance created in the constructor.
 */
package com.ralrazo.request.PushControlRequest;

import com.ralrazo.request.RequestParams;

public class PushControlRequestParams extends RequestParams {
    public JsonPostParams jsonPostParams;

    public PushControlRequestParams() {
        super();
        postByJson = true;
        // Both flags start false and personal starts null, so an unedited body opts out of both
        // push kinds and holds no profile.
        jsonPostParams = new JsonPostParams();
    }

    @Override
    public Object getPostParams() {
        return jsonPostParams;
    }

    public static class JsonPostParams {
        /**
         * 健康推送内容是否进行接收
         */
        public boolean almanacPush;
        /**
         * 星座推送内容是否进行接收
         */
        public boolean dailyPush;

        public Personal personal;

        /**
         * Its fields match MonthFortuneInfoRequestParams.JsonPostParams.Personal, but the two
         * types are distinct, so one cannot be assigned to the other.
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
