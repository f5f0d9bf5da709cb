/*
 * Reads the colon-separated list of enabled accessibility services from secure settings and looks
 * for this app's own service entry.
 */
package com.ralrazo.UI.Accessibility.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrazo.UI.Accessibility.service.MyAccessibility;

/**
 * 本应用的无障碍服务是否已开启
 */
public class AccessibilityChecker {

    public static boolean isEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // Entries have the form package name, a slash, then the full class name; the comparison
        // ignores case, and a null or empty setting gives false before any split.
        String name = context.getPackageName() + "/" + MyAccessibility.class.getName();
        for (String service : services.split(":")) {
            if (service.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
