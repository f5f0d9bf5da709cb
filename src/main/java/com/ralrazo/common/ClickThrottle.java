/*
 * Throttles repeated actions per key, using one static map of the last allowed times.
 */
package com.ralrazo.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止连续点击：同一个 key 在间隔内只放行一次。
 */
public class ClickThrottle {
    private static final Map<String, Long> lastClicks = new HashMap<String, Long>();

    public static synchronized boolean isClickAllowed(String key, long intervalMs) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        // Only allowed clicks update the time, so blocked clicks do not extend the wait.
        lastClicks.put(key, now);
        return true;
    }
}
