/*
 * Common base for the card beans; WeatherPageData chooses the subclass from type.
 */
package com.ralrazo.UI.weather.bean;

import java.io.Serializable;

/**
 * 天气页卡片数据的基类, type为卡片类型(110主卡, 700新闻...)
 */
public class BaseWeatherEntity implements Serializable, Cloneable {

    public int type;

    /**
     * Object.clone makes a shallow copy, and nested objects stay shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
