package com.nd.calendar.util;

import android.content.Context;

/**
 * 字号换算
 */
public class DisplayUtils {
    /** 像素转为 sp */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** TextView.setTextSize(float) 的参数：以 sp 计，sp 字号原样交给它 */
    public static float convertTextSize(float sp) {
        return sp;
    }
}
