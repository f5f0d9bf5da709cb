/*
 * Holds the type-300 card. TwentyFourthWeatherCurve draws items, parsing each temp string to an
 * int and showing desc.text under its point.
 */
package com.ralrazo.UI.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 24小时曲线卡片(type 300): items为每小时的温度与天气, now为当前
 */
public class HoursWeatherEntity extends BaseWeatherEntity {

    public List<Hour> items;
    public String condition;
    public Hour now;

    public static class Hour implements Serializable {
        public String time;
        /**
         * Kept as text; a value that does not parse as an integer is plotted as 0.
         */
        public String temp;
        public Desc desc;
    }

    public static class Desc implements Serializable {
        public String text;
        public int code;
    }
}
