/*
 * Holds the icon ad's items list, which Gson fills from the main card's topIconAd.
 */
package com.ralrazo.UI.weather.bean;

import com.ralrazo.CommData.AdItem;

import java.io.Serializable;
import java.util.List;

/**
 * 主卡片的悬浮图标广告, 只显示第一项
 */
public class AdIconEntity implements Serializable {

    public List<AdItem> items;
}
