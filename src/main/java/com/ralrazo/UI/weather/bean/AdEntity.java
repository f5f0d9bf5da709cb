/*
 * Gson fills these public fields from a type-600 card by matching field names to JSON keys, so
 * renaming a field changes which key it reads; type comes from BaseWeatherEntity.
 */
package com.ralrazo.UI.weather.bean;

import com.ralrazo.CommData.AdItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告卡片(type 600), 字段与AdPlaceInfo一一对应; 没有items时从fetchUrl拉取
 */
public class AdEntity extends BaseWeatherEntity {

    public int id;
    public int placeId;
    public int style;
    public Close close;
    public ArrayList<AdItem> items;
    public String beginTime;
    public String endTime;
    public int src;
    public String cardtitle;
    public int maxCount;
    public int row;
    public boolean shouldRefresh;
    public String fetchUrl;
    public String backgroundLogo;

    public static class Close implements Serializable {
        public long expireIn;
    }
}
