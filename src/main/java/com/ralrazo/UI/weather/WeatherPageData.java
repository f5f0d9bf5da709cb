package com.ralrazo.UI.weather;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.ralrazo.UI.weather.bean.BaseWeatherEntity;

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

    public List<BaseWeatherEntity> entities = new ArrayList<>();
    public String cityCode;

    /** JSON 不可解析时返回 null */
    public static WeatherPageData parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            WeatherPageData data = new WeatherPageData();
            data.cityCode = root.optString("cityCode");
            JSONArray cards = root.optJSONArray("cards");
            Gson gson = new Gson();
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                Class<? extends BaseWeatherEntity> type = card == null ? null : TYPES.get(card.optInt("type"));
                if (type != null) {
                    data.entities.add(gson.fromJson(card.toString(), type));
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
