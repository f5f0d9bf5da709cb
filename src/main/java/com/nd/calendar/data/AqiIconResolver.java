/*
 * Singleton that maps weather-warning data to display values. Every alarm type gets the same
 * warning drawable. A color name becomes an index from the first listed color character it
 * contains.
 */
package com.nd.calendar.data;

import android.content.Context;

import com.ralrazo.UI.R;

/**
 * 天气预警的图标与颜色序号。
 */
public class AqiIconResolver {
    private static AqiIconResolver sInstance;

    /** 颜色序号 1-4 对应的颜色，0 为未知（白） */
    private static final String[] COLORS = {"蓝", "黄", "橙", "红"};

    public static synchronized AqiIconResolver getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AqiIconResolver();
        }
        return sInstance;
    }

    /** 预警类型的图标（各类型同一个图标，颜色由背景区分） */
    public int getIconRes(String alarmType) {
        return R.drawable.weather_warning_icon;
    }

    /** 0 未知，1 蓝，2 黄，3 橙，4 红；用作 ComDataDef.WARN_* 的下标 */
    public int getColorIndex(String colorName) {
        // Colors are checked blue, yellow, orange, red, so a name containing two colors gets the
        // earlier one. For example, a name with 橙 gives 3, and null or no match gives 0.
        if (colorName != null) {
            for (int i = 0; i < COLORS.length; i++) {
                if (colorName.contains(COLORS[i])) {
                    return i + 1;
                }
            }
        }
        return 0;
    }
}
