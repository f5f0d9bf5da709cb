/*
 * Holds the display content of a push: texts, a label, colors kept as strings, location names and
 * image URLs. parse fills only these string and int fields. Because optString returns an empty
 * string and optInt returns 0 for missing keys, no parsed field is left null after it runs.
 */
package com.ralrazo.UI.baidu.push;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class PushStat {

    public int statType;

    public String title;

    public String text;

    public String title2;

    public String text2;

    /**
     * label : label文字
     */
    public String label;

    public String from;

    public String activityIcon;

    /**
     * adImg : 广告图片
     */
    public String adImg;

    /**
     * textColor : text颜色
     */
    public String textColor;

    /**
     * parse never sets the Bitmap fields; they stay null until assigned elsewhere.
     */
    public Bitmap iconBitmap;
    public Bitmap smallIconBitmap;
    public Bitmap bigIconBitmap;

    public String icon;

    public String smallIcon;

    public String bigIcon;

    /**
     * cityName : 城市名
     */
    public String cityName;

    /**
     * countryName : 国家名字
     */
    public String countryName;

    /**
     * titleColor : 标题颜色
     */
    public String titleColor;

    public Bitmap activityIconBitmap;
    public Bitmap adImageBitmap;

    /**
     * Calling parse again overwrites every parsed field, setting empty values for keys the new
     * JSON lacks.
     */
    public void parse(JSONObject json) {
        statType = json.optInt("type");
        title = json.optString("title");
        text = json.optString("text");
        title2 = json.optString("title2");
        text2 = json.optString("text2");
        from = json.optString("from");
        activityIcon = json.optString("activityIcon");
        adImg = json.optString("adImg");
        textColor = json.optString("textColor");
        icon = json.optString("icon");
        smallIcon = json.optString("smallIcon");
        bigIcon = json.optString("bigIcon");
        cityName = json.optString("cityName");
        countryName = json.optString("countryName");
        titleColor = json.optString("titleColor");
        label = json.optString("label");
    }
}
