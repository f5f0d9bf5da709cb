/*
 * PullRefreshWeatherNewsListView.toShowView fills this from a news response with Gson, then copies
 * items and inserts ads before display.
 */
package com.ralrazo.UI.weather.bean;

import com.ralrazo.UI.news.bean.NewsCardInfo;

import java.util.List;

/**
 * 新闻卡片(type 700), 也是一页新闻列表: items与下一页地址nextPage
 */
public class NewsEntity extends BaseWeatherEntity {

    public List<NewsCardInfo> items;
    public String fetchUrl;
    public String nextPage;
    public NewsCardInfo.StatInfo stat;
}
