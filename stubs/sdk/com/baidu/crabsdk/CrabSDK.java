// Stand-in for the Baidu crash report SDK (not available here): reports are only logged.
package com.baidu.crabsdk;

import android.util.Log;

public class CrabSDK {
    private static final String TAG = "CrabSDK";

    public static void appLife() {
    }

    public static void uploadException(Throwable t) {
        Log.w(TAG, "exception", t);
    }

    public static void uploadCrash(Throwable t) {
        Log.e(TAG, "crash", t);
    }
}
