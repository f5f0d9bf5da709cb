/*
 * Holds the type-120 card as Gson maps it; the precipitation values arrive as boxed floats.
 */
package com.ralrazo.UI.weather.bean;

import java.util.List;

/**
 * 短时降水卡片(type 120): levels为纵轴的雨量级别文字, precipitation为未来两小时每分钟的降水量
 */
public class ShortTermRainFallEntity extends BaseWeatherEntity {

    public String title;
    public String description;
    public List<String> levels;
    public List<Float> precipitation;
}
