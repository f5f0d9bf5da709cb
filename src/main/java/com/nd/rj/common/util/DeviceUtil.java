/*
 * Holds device checks; the one here is true from Android 10 (API 29) on.
 */
package com.nd.rj.common.util;

import android.os.Build;

/**
 * 设备相关的判断
 */
public class DeviceUtil {
    /** Android 10 起取不到设备号，不必申请 READ_PHONE_STATE */
    public static boolean isPhoneStateExempt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
