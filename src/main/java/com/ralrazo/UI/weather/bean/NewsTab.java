/*
 * Gson builds these from "newsTabs", and tapping a tab loads its url.
 */
package com.ralrazo.UI.weather.bean;

import java.io.Serializable;

/**
 * 天气页新闻流的一个频道标签: 频道号、标题和列表地址
 */
public class NewsTab implements Serializable {

    public String channelId;
    public String title;
    public String url;
}
