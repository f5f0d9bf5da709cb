package com.peltaren.calendar.UI.huangli.model;

/**
 * Local weather shown on the calendar tab: filled from the city weather answer, read by
 * WeatherCard.
 */
public class WeatherInfo {
    public String cityName;
    public int temperature;
    public String description;
    public String aqi;
    public String quality;
    public String alarmTitle;
    public int alarmCode;
    public String weatherCode;
    public String todayWeatherCode;
    public String todayTemperature;
    public String tomorrowWeatherCode;
    public String tomorrowTemperature;
}
