/*
 * A static field holds the popup between launch() and the next takeWindow(); a second launch
 * before it is taken replaces the earlier popup.
 */
package com.ralrazo.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.widget.PopupWindow;

/**
 * 把分享弹窗交给下一个界面（弹窗不能放进 Intent）：launch 时保存，takeWindow 取回一次。
 */
public class WindowHolder {
    private static PopupWindow window;

    public static void launch(Context context, Intent intent, PopupWindow popupWindow) {
        window = popupWindow;
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Object takeWindow(Activity activity) {
        PopupWindow w = window;
        window = null;
        return w;
    }
}
