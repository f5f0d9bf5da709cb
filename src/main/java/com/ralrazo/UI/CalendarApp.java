package com.ralrazo.UI;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 应用入口：保存全局 Context，提供欢迎页的启动 Intent。
 */
public class CalendarApp extends Application {
    public static Context appContext;
    public static CalendarApp instance;

    @Override
    public void onCreate() {
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
    }

    public static CalendarApp getInstance() {
        return instance;
    }

    /** 欢迎页的显式 Intent；非 Activity 的 Context 需要 NEW_TASK */
    public static Intent getWelcomeIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.ralrazo.UI.UIWelcome");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
