/*
 * Turns one page JSON into a WeatherPageData. Top-level strings and the dawn icon number become
 * fields, and "newsTabs" becomes NewsTab objects. Each element of "cards" is matched by its
 * integer "type" against TYPES and deserialized by Gson into that class. The resulting entities
 * keep the order of the cards array. Callers then read the fields through the getters and ask
 * hasMainCardAd whether the main card carries a background ad.
 */
package com.ralrazo.UI.weather;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.UI.weather.bean.AdEntity;
import com.ralrazo.UI.weather.bean.BaseWeatherEntity;
import com.ralrazo.UI.weather.bean.DaysAqiEntity;
import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.UI.weather.bean.HoursWeatherEntity;
import com.ralrazo.UI.weather.bean.NewWeatherEntity;
import com.ralrazo.UI.weather.bean.NewsEntity;
import com.ralrazo.UI.weather.bean.NewsTab;
import com.ralrazo.UI.weather.bean.ShortTermRainFallEntity;
import com.ralrazo.UI.weather.bean.TomorrowWeatherEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个城市天气页的数据：由页面 JSON 的卡片列表构造，每张卡片的 "type" 选出它的数据类，不认识的类型跳过。
 */
public class WeatherPageData {

    /** 卡片类型到数据类 */
    static final SparseArray<Class<? extends BaseWeatherEntity>> TYPES = new SparseArray<>();

    static {
        // parse skips a card whose type is not a key here, or that has no "type" at all, since
        // optInt then gives 0. For example, type 300 becomes HoursWeatherEntity and type 500 is
        // dropped.
        TYPES.put(110, NewWeatherEntity.class);
        TYPES.put(120, ShortTermRainFallEntity.class);
        TYPES.put(130, DaysAqiEntity.class);
        TYPES.put(200, DaysWeatherEntity.class);
        TYPES.put(201, TomorrowWeatherEntity.class);
        TYPES.put(300, HoursWeatherEntity.class);
        TYPES.put(600, AdEntity.class);
        TYPES.put(700, NewsEntity.class);
    }

    public List<BaseWeatherEntity> entities = new ArrayList<>();
    public String cityCode;
    /** 新闻流广告位、搜狐资讯的置顶日期、视频列表地址、新闻流地址、黎明前的天气图标号(从 1 起) */
    private String adPid;
    private String sohuInfo;
    private String videoUrl;
    private String newsUrl;
    private List<NewsTab> newsTabs = new ArrayList<>();
    private int dawnWeatherId;

    /** JSON 不可解析时返回 null */
    public static WeatherPageData parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            WeatherPageData data = new WeatherPageData();
            // optString yields an empty string, not null, for a missing key, so after a successful
            // parse these fields are empty rather than null.
            data.cityCode = root.optString("cityCode");
            data.adPid = root.optString("adPid");
            data.sohuInfo = root.optString("sohuInfo");
            data.videoUrl = root.optString("videoUrl");
            data.newsUrl = root.optString("newsUrl");
            // A missing key gives 0, which lies outside the 1-based icon numbering.
            data.dawnWeatherId = root.optInt("dawnWeatherId");
            JSONArray tabs = root.optJSONArray("newsTabs");
            JSONArray cards = root.optJSONArray("cards");
            Gson gson = new Gson();
            if (tabs != null) {
                // Without a "newsTabs" array, the field keeps its initial empty list.
                data.newsTabs = gson.fromJson(tabs.toString(), new TypeToken<List<NewsTab>>() {
                }.getType());
            }
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                // A non-object element (card is null) and an unknown type both give a null class,
                // so nothing is added for them.
                Class<? extends BaseWeatherEntity> type = card == null ? null : TYPES.get(card.optInt("type"));
                if (type != null) {
                    // If Gson cannot map a card it throws, and the catch then discards the whole
                    // page, not just this card.
                    data.entities.add(gson.fromJson(card.toString(), type));
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public String getAdParams() {
        return adPid;
    }

    public String getSohuInfo() {
        return sohuInfo;
    }

    public String getVideoInfo() {
        return videoUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public List<NewsTab> getNewsTabs() {
        return newsTabs;
    }

    /** 主卡片带有广告(背景广告的地址) */
    public boolean hasMainCardAd() {
        // Any NewWeatherEntity whose bgAdUrl is non-null and non-empty makes this true; an empty
        // string counts as no ad.
        for (BaseWeatherEntity entity : entities) {
            if (entity instanceof NewWeatherEntity && ((NewWeatherEntity) entity).bgAdUrl != null
                    && ((NewWeatherEntity) entity).bgAdUrl.length() > 0) {
                return true;
            }
        }
        return false;
    }

    public int getDawnWeatherId() {
        return dawnWeatherId;
    }
}
