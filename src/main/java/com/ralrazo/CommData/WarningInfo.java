/*
 * Serializable single weather alert whose text fields are read through getters.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 一条天气预警
 */
public class WarningInfo implements Serializable {
    /** 预警的天气，例如 "暴雨" */
    public String weather;
    /** 颜色：蓝、黄、橙、红 */
    public String color;
    public String content;
    /** 防御指南 */
    public String guide;
    public String time;
    /** 预警类型编号 */
    public String weatherNo;

    public String getWeather() {
        return weather;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only the guide getter turns null into an empty string; the other getters can return null.
     */
    public String getGuide() {
        return guide == null ? "" : guide;
    }

    public String getTime() {
        return time;
    }

    public String getWeatherNo() {
        return weatherNo;
    }
}
