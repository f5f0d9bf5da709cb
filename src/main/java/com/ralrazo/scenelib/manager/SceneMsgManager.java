/*
 * The unread count and token live in one private preferences file, opened through the app's global
 * context on each call. Nothing is cached in this object.
 */
package com.ralrazo.scenelib.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrazo.UI.CalendarApp;

/**
 * 实景未读消息数和实景token, 保存在偏好设置中
 */
public class SceneMsgManager {
    private static final String PREFS = "scene_msg";
    private static SceneMsgManager instance;

    public static synchronized SceneMsgManager getInstance() {
        if (instance == null) {
            instance = new SceneMsgManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CalendarApp.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getMsgCount() {
        return prefs().getInt("msg_count", 0);
    }

    public void setMsgCount(int count) {
        // apply writes in the background, but a read right after still sees the new count through
        // the same SharedPreferences.
        prefs().edit().putInt("msg_count", count).apply();
    }

    public String getToken() {
        return prefs().getString("token", "");
    }
}
