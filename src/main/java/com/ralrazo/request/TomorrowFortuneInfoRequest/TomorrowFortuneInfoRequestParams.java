/*
 * Carries the tomorrow fortune parameters as a JSON body. The constructor turns on postByJson and
 * creates the holder that getPostParams returns as the object to post.
 */
package com.ralrazo.request.TomorrowFortuneInfoRequest;

import com.ralrazo.request.RequestParams;

public class TomorrowFortuneInfoRequestParams extends RequestParams {
    public JsonPostParams jsonPostParams;

    public TomorrowFortuneInfoRequestParams() {
        postByJson = true;
        // The holder is created but its personal field is not; the caller must assign a Personal
        // before sending.
        jsonPostParams = new JsonPostParams();
    }

    @Override
    public Object getPostParams() {
        return jsonPostParams;
    }

    public static class JsonPostParams {
        public Personal personal;

        public static class Personal {
            public String name;
            public String sex;
            public String birthday;
            public String birthdayNL;
            public String job;
            public String love;
            public boolean cmpSurname;
            /**
             * hour is a plain int with default 0; hourNL is kept separately as a String.
             */
            public int hour;
            public String hourNL;
            /**
             * leapMonth, leapYear and cmpSurname all default to false when left unset.
             */
            public boolean leapMonth;
            public boolean leapYear;
            public String birthplace;
            public String timezone;
        }
    }
}
