/*
 * Keeps one process-wide in-memory map from URL to content, created on the first getInstance call.
 * getInstance locks the class and the other methods lock the instance, so threads may share it.
 */
package com.ralrazo.UI.news;

import java.util.HashMap;
import java.util.Map;

/**
 * 按地址缓存新闻内容(内存)
 */
public class NewsCache {
    private static NewsCache instance;
    private final Map<String, String> cache = new HashMap<String, String>();

    public static synchronized NewsCache getInstance() {
        if (instance == null) {
            instance = new NewsCache();
        }
        return instance;
    }

    public synchronized String get(String url) {
        // A null URL reads as a miss and is never stored; entries stay until cancel clears all of
        // them.
        return url == null ? null : cache.get(url);
    }

    public synchronized void put(String url, String content) {
        if (url != null) {
            cache.put(url, content);
        }
    }

    /**
     * 清空缓存, 之后的加载重新请求
     */
    public synchronized void cancel() {
        cache.clear();
    }
}
