/*
 * Mirrors the JSON shape of the city weather summary: response, result and weather are nested.
 * weather gathers current conditions, air quality, a list of daily forecasts and a list of alarms.
 */
package com.ralrazo.request.CityWeatherInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class CityWeatherInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {

            public Weather weather;

            public static class Weather {
                public String todayAct;
                public Now now;
                public Air air;
                public Daily daily;
                /**
                 * Left null when the reply has no alarms key, and the same holds for daily.items.
                 */
                public ArrayList<Alarms> alarms;

                public static class Alarms {
                    public String description;
                    public int code;
                    public String title;
                    public String level;
                    public String type;
                    public String pub_date;
                }

                public static class Daily {
                    public ArrayList<Items> items;

                    public static class Items {
                        /**
                         * Field names follow the reply's keys, snake_case included, so renaming
                         * one can stop it from being filled.
                         */
                        public String date;

                        public String text_day;
                        public String code_day;

                        public String text_night;
                        public String code_night;

                        /**
                         * high, low, precip and the wind values are kept as strings, so callers
                         * convert them to numbers themselves.
                         */
                        public String high;
                        public String low;
                        public String precip;
                        public String wind_direction;
                        public String wind_scale;

                        public String text_day_short;
                        public String text_night_short;
                        public String sunrise;
                        public String sunset;
                    }
                }

                public static class Air {
                    public String aqi;
                    public String pm25;
                    public String quality;
                    public String last_update;
                }

                public static class Now {
                    public String description;
                    public String code;
                    /**
                     * temperature and feels_like are ints, so a key missing from the reply reads
                     * as 0 rather than null.
                     */
                    public int temperature;
                    public String publishTime;
                    public String tempRange;
                    public String wind_scale;
                    public String wind_direction;
                    public int feels_like;
                }
            }
        }
    }
}
