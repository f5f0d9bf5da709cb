/*
 * Serializable ad slot filled by setJson from one slot object of the ad JSON. Scalar fields come
 * from opt getters, so a missing key gives 0, false or an empty string instead of throwing, and
 * each object in the items array becomes an AdItem through Gson.
 */
package com.ralrazo.CommData;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个广告位及其广告。
 */
public class AdPlaceInfo implements Serializable {
    public int id;
    public int placeId;
    public int style;
    public int type;
    public int row;
    public int maxCount;
    /** 广告来源 */
    public int src;
    /** 关闭后多久不再显示（毫秒） */
    public long expireln;
    /** 关闭的时间（毫秒） */
    public long closeTime;
    public String beginTimeStr;
    public String endTimeStr;
    public String cardTitle;
    public String fetchUrl;
    public boolean shouldRefresh;
    /**
     * Starts empty, so a slot never passed to setJson still has a usable empty list.
     */
    public ArrayList<AdItem> adItemList = new ArrayList<AdItem>();

    /** 由接口的广告位 JSON 填写 */
    public void setJson(JSONObject json) {
        id = json.optInt("id");
        placeId = json.optInt("placeId");
        style = json.optInt("style");
        type = json.optInt("type");
        row = json.optInt("row");
        maxCount = json.optInt("maxCount");
        src = json.optInt("src");
        JSONObject close = json.optJSONObject("close");
        // Without a close object, expireln keeps its previous value, 0 on a new instance.
        if (close != null) {
            expireln = close.optLong("expireIn");
        }
        beginTimeStr = json.optString("beginTime");
        endTimeStr = json.optString("endTime");
        cardTitle = json.optString("cardtitle");
        fetchUrl = json.optString("fetchUrl");
        shouldRefresh = json.optBoolean("shouldRefresh");
        // A fresh list on every call, so calling setJson twice does not add the ads twice.
        adItemList = new ArrayList<AdItem>();
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            Gson gson = new Gson();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Array entries that are not JSON objects are skipped.
                if (item != null) {
                    adItemList.add(gson.fromJson(item.toString(), AdItem.class));
                }
            }
        }
    }
}
