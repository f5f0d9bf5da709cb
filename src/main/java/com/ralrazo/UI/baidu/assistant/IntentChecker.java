/*
 * Asks the package manager for activities matching an Intent and reports whether that list is
 * non-empty.
 */
package com.ralrazo.UI.baidu.assistant;

import android.content.Context;
import android.content.Intent;

/**
 * 检查有没有界面能打开一个 Intent。
 */
public class IntentChecker {

    public static boolean canHandle(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
