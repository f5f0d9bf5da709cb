/*
 * Submits entry events to Analytics under one event id, labelled "jump_" plus the cAct, or
 * "jump_tomorrow".
 */
package com.ralrazo.UI.tools;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.analytics.Analytics;

/**
 * 统计外部跳转（桌面、推送、网页、预警）最终打开了哪一类页面。
 */
public class JumpActionHelper {

    /** 与 widget_hot_enter / default_enter 同一个入口事件 */
    static final int EVENT_ENTER = 1001;

    /** 按跳转的 cAct 记一次入口 */
    public static void reportAction(Context context, int cAct) {
        Analytics.submitEvent(context, EVENT_ENTER, "jump_" + cAct);
    }

    /** 打开明天天气 */
    public static void reportAction(Context context) {
        Analytics.submitEvent(context, EVENT_ENTER, "jump_tomorrow");
    }

    /** 启动页拿到的跳转：cAct 不是数字时不记 */
    public static void handleAction(Context context, String cAct) {
        // Minus signs are removed only for the digit check, so "-5" passes and is recorded as
        // jump_-5; empty or non-numeric values record nothing.
        if (TextUtils.isEmpty(cAct) || !TextUtils.isDigitsOnly(cAct.replace("-", ""))) {
            return;
        }
        reportAction(context, Integer.parseInt(cAct));
    }
}
