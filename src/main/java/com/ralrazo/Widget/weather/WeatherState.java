/*
 * Keeps the most recently fetched weather in one static field shared across the process. The
 * widget update service writes it through setWeather, and readers ask it for the current
 * description, temperature, numeric code and day or night state. Every getter except
 * getWeatherCode reads the stored weather directly, so callers check hasWeather first.
 */
package com.ralrazo.Widget.weather;

import android.text.TextUtils;

import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult;
import com.ralrazo.utils.DateUtils;
import com.nd.calendar.data.CityWeatherStore;

import java.util.Date;

/**
 * 天气状态
 */

public class WeatherState {
    public static boolean hasWeather() {
        return weather != null;
    }
    
    public static CityWeatherInfoResult.Response.Result.Weather weather;
    
    public static void setWeather(CityWeatherInfoResult.Response.Result.Weather weather) {
        WeatherState.weather = weather;
    }
    
    public static String getDescription() {
        return  weather.now.description;
    }
    
    public static String getTemperature() {
        return  weather.now.temperature + "";
    }

    /**
     * Returns 0 when no weather is stored or the code string is empty; otherwise the code text is
     * parsed as a decimal integer.
     */
    public static int getWeatherCode() {
        if (weather!=null && !TextUtils.isEmpty(weather.now.code)) {
            return Integer.valueOf(weather.now.code);
        }
        return 0;
    }

    public static boolean isDaytime() {
        // Only the first daily item's sunrise and sunset are used, and both are compared against
        // the current time.
        CityWeatherInfoResult.Response.Result.Weather.Daily.Items item = weather.daily.items.get(0);
        Date sunriseDate = DateUtils.parseDefaultDate(item.sunrise);
        Date sunsetDate = DateUtils.parseDefaultDate(item.sunset);
        return CityWeatherStore.isDaytime(new Date(), sunriseDate, sunsetDate);
    }
}
