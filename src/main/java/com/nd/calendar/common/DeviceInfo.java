/*
 * Returns the build manufacturer, or an empty string when Build leaves it null.
 */
package com.nd.calendar.common;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}
