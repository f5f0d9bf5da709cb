/*
 * Data holder for HolidayInfoRequest: Result.items lists Holiday entries with a name, a date, a
 * zdate and a workday flag. Holiday is nested in Response, not Result. A workday that is never
 * filled reads false.
 */
package com.ralrazo.request.HolidayInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class HolidayInfoResult extends RequestResult {
    public Response response;
    public static class Response {
        public Result result;

        public static class Result {

            public ArrayList<Holiday> items;
        }

        public static class Holiday {
            public String name;
            public String date;
            public String zdate;
            public boolean workday;
        }
    }

}
