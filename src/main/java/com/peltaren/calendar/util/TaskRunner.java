/*
 * Shares one deferred manager and one main-thread Handler across the app, so post and postDelayed
 * run tasks on the main thread from any caller thread.
 */
package com.peltaren.calendar.util;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.android.AndroidDeferredManager;

public class TaskRunner {

    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * The delay is in milliseconds and is counted from the time of this call.
     */
    public static void postDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    /**
     * Removes only pending posts of this same Runnable instance, so callers must keep the object
     * they posted.
     */
    public static void cancel(Runnable task) {
        mainHandler.removeCallbacks(task);
    }
}
