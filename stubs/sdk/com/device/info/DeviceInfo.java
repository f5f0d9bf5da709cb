// Small replacement for a device info helper (outside code, not served): a stable device identity.
package com.device.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    /** ANDROID_ID, model, manufacturer and SDK level; never null. */
    public static String getInfo(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id
        }
        return (androidId == null ? "" : androidId) + "|" + Build.MODEL + "|" + getManufacturer() + "|" + Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}
