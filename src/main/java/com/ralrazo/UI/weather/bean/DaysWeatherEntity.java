/*
 * Holds the type-200 card. future lists one Day per date, with high and low as whole numbers, day
 * and night climate text, icon ids and wind, all filled by Gson from matching keys.
 */
package com.ralrazo.UI.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 15天预报卡片(type 200): future为每天的预报, act为当天详情的地址
 */
public class DaysWeatherEntity extends BaseWeatherEntity {

    public List<Day> future;

    public static class Day implements Serializable {
        public String date;
        public String dateName;
        public String act;
        public String dayClimate;
        public String nightClimate;
        public int high;
        public int low;
        public int dayid;
        public int nightid;
        public String wind;
    }
}
