/*
 * Holds a parsed air-quality detail: the city's current weather plus a list of per-station PmItem
 * readings, with plain accessors and no logic.
 */
package com.ralrazo.UI.detail.pm;

import com.ralrazo.CommData.AdPlaceInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * 空气质量详情
 */
public class PmInfo {
    private String id;
    private String cityName;
    private String climatic;
    private String temp;
    private String background;
    /**
     * DetailPmAty walks this list in order, one body block per item, and takes the publish line
     * from the last item.
     */
    private List<PmItem> items;
    /**
     * setAds keeps the given list itself, not a copy, so the caller and this object share it.
     */
    private ArrayList<AdPlaceInfo> ads;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getClimatic() {
        return climatic;
    }

    public void setClimatic(String climatic) {
        this.climatic = climatic;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's items.
     */
    public List<PmItem> getItems() {
        return items;
    }

    public void setItems(List<PmItem> items) {
        this.items = items;
    }

    public ArrayList<AdPlaceInfo> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdPlaceInfo> ads) {
        this.ads = ads;
    }
}
