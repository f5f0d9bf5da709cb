/*
 * Holds the type-110 main card as nested beans that Gson fills by field name.
 * WeatherPageData.hasMainCardAd tests bgAdUrl, and TomorrowWeatherEntity reuses TWeather for its
 * own card.
 */
package com.ralrazo.UI.weather.bean;

import com.ralrazo.CommData.LivingCardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 天气主卡片(type 110): 今天的天气, 湿度风力, 明天, 背景广告, 生活指数
 */
public class NewWeatherEntity extends BaseWeatherEntity {

    public WeatherEntity weather;
    public WindHumidity windHumidity;
    public Tomorrow tomorrow;
    /**
     * A null or empty value means the main card has no background ad.
     */
    public String bgAdUrl;
    public AdIconEntity topIconAd;
    public Guide guide;
    public List<String> guideSort;

    public static class WindHumidity implements Serializable {
        public String humidity;
        public String wind;
    }

    public static class Tomorrow implements Serializable {
        public TWeather tWeather;
    }

    public static class TWeather implements Serializable {
        public String dateName;
        public String temp;
        public Climate climate;
    }

    public static class Climate implements Serializable {
        public String name;
    }

    public static class Guide implements Serializable {
        public List<LivingCardInfo> items;
    }
}
