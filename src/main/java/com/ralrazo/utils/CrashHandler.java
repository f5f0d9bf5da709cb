/*
 * Installs itself as the process-wide default uncaught-exception handler; when upload is enabled,
 * a throwable whose stack trace begins with the RemoteServiceException "Bad notification" text is
 * reported through CrabSDK and not passed on, while every other throwable goes to the handler that
 * was default at construction.
 */
package com.ralrazo.utils;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.crabsdk.CrabSDK;

/**
 * 捕获 "Bad notification" 异常并上报，此类异常不再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    private boolean uploadEnabled = false;

    /**
     * Must capture the previous default before install replaces it; a second install wraps the
     * first handler.
     */
    private CrashHandler() {
        // system default handler
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void install(boolean enableUpload) {
        CrashHandler handler = new CrashHandler();
        handler.uploadEnabled = enableUpload;
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = false;
        if (uploadEnabled && ex != null) {
            String stackTrace = Log.getStackTraceString(ex);
            if (!TextUtils.isEmpty(stackTrace) && stackTrace.startsWith("android.app.RemoteServiceException: Bad notification")) {
                handled = true;
                uploadEx(ex);
            }
        }

        if (!handled && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void uploadEx(Throwable ex) {
        if (ex != null) {
            CrabSDK.uploadException(ex);
            try {
                // Holds the crashing thread one second after the report.
                Thread.sleep(1000);
            } catch (InterruptedException ex2) {
                ex2.printStackTrace();
            }
        }

    }
}
