/*
 * Application subclass that publishes itself and its application Context through static fields,
 * installs crash handling and lifecycle tracking at start-up, and counts live main-screen
 * activities. The counter goes up in onActivityCreated and down in onActivityDestroyed for the
 * class named UIMainActivity, so isStarted is true while at least one such instance exists.
 * getWelcomeIntent builds an explicit Intent for the welcome screen from its class name.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;
import com.peltaren.calendar.UI.AppLifecycleTracker;
import com.ralrazo.utils.CrashHandler;

/**
 * 应用入口：保存全局 Context，提供欢迎页的启动 Intent，记录主界面是否已启动。
 */
public class CalendarApp extends Application {
    public static Context appContext;
    public static CalendarApp instance;

    /** 存活的主界面个数 */
    private int mainActivities;

    @Override
    public void onCreate() {
        // The static fields are set before super.onCreate, so anything running during the rest of
        // start-up can already read them.
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
        registerActivityLifecycleCallbacks(new MainActivityTracker());
        new AppLifecycleTracker(this);
        CrashHandler.install(false);
        // 图片控件自己也用 setTag(如 HotSceneAdapter), Glide 的请求存在它自己的 tag id 下
        try {
            ViewTarget.setTagId(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        } catch (IllegalArgumentException e) {
            // 同一进程里已设置过
        }
    }

    public static CalendarApp getInstance() {
        return instance;
    }

    /** 欢迎页的显式 Intent；非 Activity 的 Context 需要 NEW_TASK */
    public static Intent getWelcomeIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.ralrazo.UI.UIWelcome");
        // NEW_TASK is added even when the Context is an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 主界面已创建且尚未销毁 */
    public boolean isStarted() {
        return mainActivities > 0;
    }

    private class MainActivityTracker implements ActivityLifecycleCallbacks {
        private boolean isMain(Activity activity) {
            // The match is on the exact class name, so a subclass of the main activity is not
            // counted.
            return "com.ralrazo.UI.UIMainActivity".equals(activity.getClass().getName());
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isMain(activity)) {
                // Lifecycle callbacks arrive on the main thread, so a plain int counter is enough
                // here.
                mainActivities++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isMain(activity)) {
                mainActivities--;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
