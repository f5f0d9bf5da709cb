/*
 * Every method body is empty and nothing writes scale, so setScale has no effect and getScale
 * always returns -1.
 */
package com.ralrazo.utils;

import android.content.Context;
import android.view.View;

/**
 * 样式修改工具类，目前各方法均为空实现
 */
public class DisplayUtils {

    private static float scale = -1;
    public static void setScale(Context context, float scale) {
    }

    public static float getScale(Context context) {
        return scale;
    }

    public static void release(Context context) {
    }

    public static void applyStyle(View container, Context context, int textSizeResId) {
    }

    public static void initialize(Context context) {
    }
}
