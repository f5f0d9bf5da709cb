/*
 * Turns a JSON array of DayWeatherInfo into a list through Gson, behind a lazily created shared
 * instance.
 */
package com.ralrazo.UI.weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.CommData.DayWeatherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气文本（DayWeatherInfo 列表的 JSON）的解析，从不返回 null。
 */
public class WeatherDataStore {

    private static WeatherDataStore instance;

    /**
     * The method is synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized WeatherDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherDataStore();
        }
        return instance;
    }

    /** 空的或不可解析的文本得到空列表 */
    public List<DayWeatherInfo> getWeatherDays(String weather) {
        List<DayWeatherInfo> days = null;
        if (!TextUtils.isEmpty(weather)) {
            try {
                // Gson returns null for the literal text "null" and throws on malformed text; both
                // cases end in the empty list below.
                days = new Gson().fromJson(weather, new TypeToken<List<DayWeatherInfo>>() {
                }.getType());
            } catch (Exception e) {
                days = null;
            }
        }
        // On failure the caller gets a new mutable ArrayList, never null, so it can add to the
        // result directly.
        return days == null ? new ArrayList<DayWeatherInfo>() : days;
    }
}
