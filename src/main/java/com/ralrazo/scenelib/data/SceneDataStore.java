/*
 * Reads scene bookkeeping from a private preferences file, using one shared instance built on the
 * application context. Keys join a prefix with a city code, user id or message type name. Every
 * getter returns a string, falling back to "0", or to an empty city code when nothing is stored.
 */
package com.ralrazo.scenelib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrazo.scenelib.manager.type.SceneMsgType;

/**
 * 实景数据的本地记录: 各城市最后一次实景时间, 用户的城市, 各类消息的时间戳和数量
 */
public class SceneDataStore {
    private static SceneDataStore instance;
    private SharedPreferences prefs;

    private SceneDataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("scene_data", Context.MODE_PRIVATE);
    }

    public static synchronized SceneDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new SceneDataStore(context);
        }
        return instance;
    }

    public String getLastSceneTime(String cityCode) {
        // For example, city code 101 gives the key last_scene_time_101.
        return prefs.getString("last_scene_time_" + cityCode, "0");
    }

    public String getCityCode(Context context, long userId) {
        return prefs.getString("city_code_" + userId, "");
    }

    public String getMsgTimestamp(long userId, SceneMsgType type) {
        // type.name() makes keys such as msg_ts_5_comment, so renaming an enum constant leaves its
        // stored values unreachable.
        return prefs.getString("msg_ts_" + userId + "_" + type.name(), "0");
    }

    public String getMsgCount(long userId, SceneMsgType type) {
        return prefs.getString("msg_cnt_" + userId + "_" + type.name(), "0");
    }
}
