// Stand-in for the Baidu feedback SDK (not available here): settings are kept, and there is no FAQ
// screen to open (null).
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public class UfoSDK {
    private static String userName;
    private static String userId;
    private static int titleBarColor;
    private static int titleTextColor;
    private static int rightBtnTextColor;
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
        return null;
    }
}
