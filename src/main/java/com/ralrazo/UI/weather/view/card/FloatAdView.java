/*
 * getTopLimit gives, in pixels, the status bar height plus the 55dp title bar converted through
 * DensityUtil.
 */
package com.ralrazo.UI.weather.view.card;

import com.nd.calendar.common.AppConfig2;
import com.ralrazo.helper.DensityUtil;

/**
 * 天气页浮动栏的位置：顶端在状态栏加 55dp 的标题栏以内时，浮动栏算是停在顶上。
 */
public class FloatAdView {

    /** 标题栏的高度 */
    private static final float TITLE_BAR_DP = 55f;

    public static int getTopLimit() {
        return AppConfig2.statusBarHeight + DensityUtil.dip2px(TITLE_BAR_DP);
    }
}
