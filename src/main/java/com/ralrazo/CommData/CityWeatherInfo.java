/*
 * Serializable saved city with day-forecast and real-time weather objects, both created empty so
 * their getters return non-null objects until a caller replaces them. isNight and isBeforeDawn
 * read the device clock on each call, so their answers change with the time of day.
 */
package com.ralrazo.CommData;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 一个保存的城市及其天气。
 */
public class CityWeatherInfo implements Serializable {
    /** 定位得到的城市 */
    public static final int FROM_GPS = 2;

    public Integer id;
    public String cityCode;
    public String cityName;
    public int fromGps;
    public DayWeatherInfo weatherInfo = new DayWeatherInfo();
    public RealTimeWeatherInfo realTimeWeather = new RealTimeWeatherInfo();

    public Integer getId() {
        return id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getFromGps() {
        return fromGps;
    }

    /** 18 点到次日 6 点为夜间 */
    public boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // e.g. 18:00 and 05:59 count as night, while 06:00 and 17:59 do not.
        return hour >= 18 || hour < 6;
    }

    /** 0 点到 6 点 */
    public boolean isBeforeDawn() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 6;
    }

    public DayWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public RealTimeWeatherInfo getRealTimeWeather() {
        return realTimeWeather;
    }

    @Override
    public String toString() {
        return cityName + "(" + cityCode + ")";
    }
}
