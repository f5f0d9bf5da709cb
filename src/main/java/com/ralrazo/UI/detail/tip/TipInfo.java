/*
 * Holds a parsed weather-tip detail with plain accessors and no logic: the city's weather, an
 * optional detail text group, a list of dressing advice, the publish time and further fields kept
 * as set.
 */
package com.ralrazo.UI.detail.tip;

import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.UI.detail.DetailTextGroup;
import com.ralrazo.UI.detail.DressingAdvice;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气提示详情
 */
public class TipInfo {
    private String city;
    /**
     * cityName, climatic and temp are joined by two spaces into DetailTipAty's city line; a null
     * field prints there as null.
     */
    private String cityName;
    private String climatic;
    private String temp;
    /**
     * Null is allowed here, and DetailTipAty then adds no advice lines; otherwise each entry
     * becomes one body line, in list order.
     */
    private List<DressingAdvice> dressingList;
    /**
     * DetailTipAty uses only the group's raw text, and checks both the group and raw for null
     * first.
     */
    private DetailTextGroup detailText;
    /**
     * Shown as-is in the publish line.
     */
    private String publish;
    private String background;
    private String act;
    private String prevText;
    private String nextText;
    private String expireAt;
    /**
     * setAds keeps the caller's list, not a copy, and getAds returns the same list, so both sides
     * share it.
     */
    private ArrayList<AdPlaceInfo> ads;

    public void setCity(String city) {
        this.city = city;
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

    public List<DressingAdvice> getDressingList() {
        return dressingList;
    }

    public void setDressingList(List<DressingAdvice> dressingList) {
        this.dressingList = dressingList;
    }

    public DetailTextGroup getDetailText() {
        return detailText;
    }

    public void setDetailText(DetailTextGroup detailText) {
        this.detailText = detailText;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getPrevText() {
        return prevText;
    }

    public void setPrevText(String prevText) {
        this.prevText = prevText;
    }

    public String getNextText() {
        return nextText;
    }

    public void setNextText(String nextText) {
        this.nextText = nextText;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public ArrayList<AdPlaceInfo> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdPlaceInfo> ads) {
        this.ads = ads;
    }
}
