/*
 * Reads a color resource through the application context in CalendarApp.appContext, so callers
 * pass only the resource id.
 */
package com.ralrazo.utils;

import android.support.v4.content.ContextCompat;

import com.ralrazo.UI.CalendarApp;

/**
 * 资源读取
 */
public class ResourceUtil {
    public static int getColor(int resId) {
        return ContextCompat.getColor(CalendarApp.appContext, resId);
    }
}
