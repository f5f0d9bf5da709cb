/*
 * Reuses the main card's TWeather shape for the type-201 card.
 */
package com.ralrazo.UI.weather.bean;

/**
 * 明天天气卡片(type 201)
 */
public class TomorrowWeatherEntity extends BaseWeatherEntity {

    public NewWeatherEntity.TWeather tWeather;
}
