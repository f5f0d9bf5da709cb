/*
 * Accessibility service whose event and interrupt callbacks do nothing; its static launch helper
 * opens the system list of accessibility services.
 */
package com.ralrazo.UI.Accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

/**
 * 无障碍服务: 用户在系统设置中开启
 */
public class MyAccessibility extends AccessibilityService {

    /**
     * 打开系统的无障碍设置
     */
    public static void launch(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK lets callers pass a Context that is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
