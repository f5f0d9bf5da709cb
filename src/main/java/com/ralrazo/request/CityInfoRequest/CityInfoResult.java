/*
 * Holds the parsed city lookup reply, nested as response.result to match the JSON shape.
 */
package com.ralrazo.request.CityInfoRequest;

import com.ralrazo.request.RequestResult;

public class CityInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {

            public String city;
            public String name;
            public String country;
            public String lat;
            public String lng;
            public String province;
            public String situs;
            /**
             * Unlike the string fields, timezone is an int, so a key missing from the reply leaves
             * it at 0.
             */
            public int timezone;

        }
    }
}
