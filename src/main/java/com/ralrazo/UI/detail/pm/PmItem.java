/*
 * Holds one monitoring point's readings as strings; DetailPmAty prints title, airQuality, pm25,
 * pm10, text and publish.
 */
package com.ralrazo.UI.detail.pm;

/**
 * 一个监测点的空气质量
 */
public class PmItem {
    public String airQuality;
    public String color;
    public String pm25;
    public String pm10;
    public String so2;
    public String no2;
    public String title;
    public String text;
    public String publish;
}
