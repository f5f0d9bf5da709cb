/*
 * Keeps analytics events in a process-local log: every submit and session call formats one string
 * and passes it to record, which writes it to logcat and appends it to a bounded in-memory list.
 * The device id is generated once, stored in SharedPreferences and cached in a static field.
 */
package com.ralrazo.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nd.calendar.util.ChannelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 统计：事件只记在本地（日志和内存中的事件表），不连接统计服务。
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final String PREFS = "analytics";
    private static final int MAX_EVENTS = 500;

    /** 记录过的事件，形如 "400005" 或 "400005:开"，最新的在最后 */
    static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static String cuid;

    public static void init(Context context) {
        getCUID(context);
    }

    public static void submitEvent(Context context, int eventId) {
        submitEvent(context, eventId, null);
    }

    public static void submitEvent(Context context, int eventId, String label) {
        // An empty or null label gives just the id, as "400005"; otherwise the id and label are
        // joined with a colon.
        record(TextUtils.isEmpty(label) ? String.valueOf(eventId) : eventId + ":" + label);
    }

    public static void submitEventForNew(Context context, int eventId) {
        submitEvent(context, eventId, null);
    }

    public static void submitEventForNew(Context context, int eventId, String label) {
        submitEvent(context, eventId, label);
    }

    public static void onStartSession(Activity activity) {
        record("session_start:" + activity.getClass().getSimpleName());
    }

    public static void onStopSession(Activity activity) {
        record("session_stop:" + activity.getClass().getSimpleName());
    }

    /** 本机的统计标识：第一次生成后保存在本地 */
    public static synchronized String getCUID(Context context) {
        if (cuid == null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            cuid = sp.getString("cuid", null);
            if (cuid == null) {
                // A random UUID without dashes, upper-cased: 32 hex characters.
                cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                sp.edit().putString("cuid", cuid).apply();
            }
        }
        return cuid;
    }

    public static String getChannel(Context context) {
        return ChannelHelper.getChannel();
    }

    static void record(String event) {
        Log.d(TAG, event);
        synchronized (events) {
            // At 500 entries the oldest is dropped before the new one is added, so the list never
            // exceeds 500.
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
    }
}
