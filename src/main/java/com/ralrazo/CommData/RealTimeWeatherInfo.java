/*
 * Serializable current-weather bean: condition text, an integer weather code and the temperature
 * as text, read through plain getters.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 实时天气
 */
public class RealTimeWeatherInfo implements Serializable {
    public String nowWeather;
    public int weatherCode;
    public String temp;

    public String getNowWeather() {
        return nowWeather;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public String getTemp() {
        return temp;
    }
}
