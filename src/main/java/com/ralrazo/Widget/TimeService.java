/*
 * Drives skin widget clocks with AlarmManager. schedule checks for placed Panda widgets and either
 * arms or cancels the alarm. refresh arms a single non-repeating RTC alarm, and cancel removes it.
 * Both build the same PendingIntent in tick, so cancel matches whatever refresh set.
 */
package com.ralrazo.Widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralrazo.Widget.PandaHome.WidgetPandaBaseProvider;

/**
 * 桌面皮肤小部件的走时：有皮肤小部件时，每到下一分钟发一次 "com.ralrazo.appwidget.refresh"，
 * 小部件收到后再排下一次。
 */
public class TimeService {

    public static final String ACTION_REFRESH = "com.ralrazo.appwidget.refresh";

    /** 有皮肤小部件就排下一分钟，没有就取消 */
    public static void schedule(Context context) {
        if (WidgetPandaBaseProvider.hasPandaWidgets(context)) {
            refresh(context);
        } else {
            cancel(context);
        }
    }

    /** 排到下一个整分钟 */
    public static void refresh(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            // Integer division drops the seconds, then adds one minute: 125,000 ms gives (2 + 1) ×
            // 60,000 = 180,000. RTC does not wake a sleeping device.
            long next = (System.currentTimeMillis() / 60000 + 1) * 60000;
            alarm.set(AlarmManager.RTC, next, tick(context));
        }
    }

    public static void cancel(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.cancel(tick(context));
        }
    }

    private static PendingIntent tick(Context context) {
        // setPackage keeps the broadcast inside this app; fixed request code 0 with
        // FLAG_UPDATE_CURRENT yields one PendingIntent, so each new alarm replaces the previous
        // one.
        Intent intent = new Intent(ACTION_REFRESH).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
