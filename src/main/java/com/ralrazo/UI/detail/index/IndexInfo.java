/*
 * Holds a living-index detail as returned by DetailJsonParser.parseIndex, with plain getters and
 * setters and no checks. DetailIndexAty reads title, cityName, climatic, temp, text, info and
 * publish; the other fields are kept as set.
 */
package com.ralrazo.UI.detail.index;

import com.ralrazo.CommData.AdPlaceInfo;
import java.util.ArrayList;

/**
 * 生活指数详情
 */
public class IndexInfo {
    private String title;
    private String id;
    /**
     * cityName, climatic and temp are joined by two spaces into the city line; string
     * concatenation prints a null field there as the word null.
     */
    private String cityName;
    private String climatic;
    private String temp;
    private String icon;
    private String iconAct;
    /**
     * In the body, text comes first, then a newline, then info.
     */
    private String text;
    private String info;
    private String publish;
    private String background;
    private String prevText;
    private String nextText;
    /**
     * setAds keeps the caller's list, not a copy, and getAds returns that same list, so changes
     * made through either side are shared.
     */
    private ArrayList<AdPlaceInfo> ads;

    /**
     * Once content parses, this value replaces the detail screen's fixed title.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconAct(String iconAct) {
        this.iconAct = iconAct;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public ArrayList<AdPlaceInfo> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdPlaceInfo> ads) {
        this.ads = ads;
    }
}
