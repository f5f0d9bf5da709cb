/*
 * Resolves the page URL of a news channel from a static cache keyed by channel id: on a hit the
 * URL is written into the NewsTab and the optional callback fires; a null tab is ignored.
 */
package com.ralrazo.UI.news.manager;

import android.text.TextUtils;

import com.ralrazo.UI.weather.bean.NewsTab;
import com.ralrazo.helper.NumberParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 新闻tab页面加载管理
 * - 已缓存地址的频道直接使用缓存
 */
public class NewsTabLoader {

    /**
     * Shared by every caller in the process; an empty stored value counts as a miss.
     */
    public static HashMap<String, String> urlCache = new HashMap<>();

    public static String apiKey = "YOUR_APP_ID";

    // 加载新闻频道
    public static void load(NewsTab newsTab) {
        loadWithCallback(newsTab, null);
    }

    public static void loadWithCallback(NewsTab newsTab, NewsTabCallback callback) {
        if(newsTab == null) return;
        String channelId = newsTab.channelId;
        String url = urlCache.get(channelId);
        if (!TextUtils.isEmpty(url)) {
            newsTab.url = url;
            if(callback != null) callback.onLoaded();
        } else {
            NumberParser.parseInt(channelId);

            WeakReference<NewsTab> newsTabReferrence = new WeakReference<NewsTab>(newsTab);
            WeakReference<NewsTabCallback> callbackReferrence = new WeakReference<NewsTabCallback>(callback);
        }
    }

    public interface NewsTabCallback {
        void onLoaded();
    }
}
