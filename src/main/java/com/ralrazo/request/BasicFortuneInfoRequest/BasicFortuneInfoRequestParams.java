/*
 * Carries the personal birth details for the fortune request as a JSON body: postByJson is set
 * true, and getPostParams returns jsonPostParams instead of the base's empty string. Callers must
 * assign jsonPostParams.personal, which starts null, and fill in its fields before sending.
 */
package com.ralrazo.request.BasicFortuneInfoRequest;

import com.ralrazo.request.RequestParams;

public class BasicFortuneInfoRequestParams extends RequestParams {

    public static class JsonPostParams {

        public Personal personal;

        public static class Personal{
            public String birthday;
            public String birthplace;
            public String timezone;
            public String job;
            public String love;
            public int hour;
            public String hourNL;
            public String name;
            public String sex;
            public boolean cmpSurname;
            public String birthdayNL;
            public boolean leapMonth;
            public boolean leapYear;
        }
    }

    public BasicFortuneInfoRequestParams() {
        postByJson = true;
        jsonPostParams = new JsonPostParams();
    }
    
    public JsonPostParams jsonPostParams;

    @Override
    public Object getPostParams() {
        return jsonPostParams;
    }

}
