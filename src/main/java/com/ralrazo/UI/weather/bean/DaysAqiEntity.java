/*
 * Holds the type-130 card as Gson maps it: a title, a description, and one AQI_Item per day with
 * its numeric aqi, colour string and label.
 */
package com.ralrazo.UI.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 空气质量卡片(type 130): 每天一项, date为yyyy-MM-dd, dateName为"昨天"/"今天"等
 */
public class DaysAqiEntity extends BaseWeatherEntity {

    public String title;
    public String description;
    public List<AQI_Item> items;

    public static class AQI_Item implements Serializable {
        public String date;
        public String dateName;
        public String color;
        public String title;
        public int aqi;
    }
}
