// Stand-in for the Baidu feedback SDK (not available here): settings are kept, and the FAQ intent opens
// the stand-in's own feedback screen (FeedbackActivity).
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public class UfoSDK {
    static String userName;
    static String userId;
    static int titleBarColor;
    static int titleTextColor;
    static int rightBtnTextColor;
    private static int faceBottomEntrance;

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setTitleBarColor(int color) {
        titleBarColor = color;
    }

    public static void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public static void setRightBtnTextColor(int color) {
        rightBtnTextColor = color;
    }

    public static void setFaceBottomEntrance(int entrance) {
        faceBottomEntrance = entrance;
    }

    public static Intent getStartFaqIntent(Context context, int a, int b) {
        return new Intent(context, FeedbackActivity.class);
    }
}
