/*
 * Reports share choices to Analytics under one event number, with a label made of a channel key
 * and the share position id. Each public method fixes the key, and track joins the two parts. For
 * example, trackQQ(ctx, 7) submits the label qq_7.
 */
package com.nd.android.snsshare;

import android.content.Context;

import com.ralrazo.analytics.Analytics;

/**
 * 分享的统计：选择的渠道或取消，以分享位置 shareId 为标签。
 */
public class ShareTracker {
    private static final int EVENT_SHARE = 60001;

    public static void trackWechat(Context context, int shareId) {
        track(context, "wechat", shareId);
    }

    public static void trackWechatMoments(Context context, int shareId) {
        track(context, "wechat_moments", shareId);
    }

    public static void trackQQ(Context context, int shareId) {
        track(context, "qq", shareId);
    }

    public static void trackSinaWeibo(Context context, int shareId) {
        track(context, "weibo", shareId);
    }

    public static void trackCancel(Context context, int shareId) {
        track(context, "cancel", shareId);
    }

    private static void track(Context context, String channel, int shareId) {
        Analytics.submitEvent(context, EVENT_SHARE, channel + "_" + shareId);
    }
}
