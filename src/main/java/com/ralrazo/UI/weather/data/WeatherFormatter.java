/*
 * Joins the non-null tempOrg values of every day of every DayWeatherInfo, in list order.
 */
package com.ralrazo.UI.weather.data;

import com.ralrazo.CommData.DayWeatherInfo;

import java.util.List;

/**
 * 几天天气的一行摘要：各天的温度，以空格分开。
 */
public class WeatherFormatter {

    public static String format(List<DayWeatherInfo> list) {
        StringBuilder buf = new StringBuilder();
        for (DayWeatherInfo info : list) {
            for (DayWeatherInfo.DayInfo day : info.getDays()) {
                if (day.tempOrg != null) {
                    // The separator is added only once the buffer has text, so the days "20",
                    // null, "25" give "20 25" with no leading space.
                    buf.append(buf.length() == 0 ? "" : " ").append(day.tempOrg);
                }
            }
        }
        return buf.toString();
    }
}
