/*
 * Wraps a context to build and post notifications through one channel id. On Android O and later,
 * the constructor registers that channel with default importance, no lights, vibration or sound,
 * and a request to bypass Do Not Disturb. Builders created afterwards target that channel, while
 * older versions set default priority on the builder instead. The NotificationManager is fetched
 * lazily and cached.
 */
package com.ralrazo.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralrazo.UI.R;

public class NotificationHelper extends ContextWrapper {
    private NotificationManager notificationManager;
    private NotificationChannel channel;

    public NotificationHelper(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("tianqi", "通知栏天气", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setBypassDnd(true);
            channel.setDescription("通知栏天气");
            channel.setSound(null, null);
            // Registering a channel id that already exists keeps the user's settings and updates
            // only its name and description, so this is repeated on each construction without side
            // effects.
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public NotificationCompat.Builder buildNotification(CharSequence title) {
        // Uses the app icon and the current time as the notification timestamp.
        return createBuilder(R.drawable.icon, title, System.currentTimeMillis());
    }

    public NotificationCompat.Builder createBuilder(int icon, CharSequence title, long when) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one registered in the constructor, or the
            // notification will not show on Android O and later.
            builder = new NotificationCompat.Builder(this, "tianqi");
        } else {
            builder = new NotificationCompat.Builder(this);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        // The Notification built here is discarded; callers add their content to the returned
        // builder and call build themselves.
        builder.setGroup("default")
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(when)
                .build();
        return builder;
    }

    public void showNotification(int id, Notification notification) {
        // Guards against getSystemService returning null.
        if (getNotificationManager() != null) {
            getNotificationManager().notify(id, notification);
        }
    }

    public void cancelNotification(int id) {
        if (getNotificationManager() != null) {
            getNotificationManager().cancel(id);
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
