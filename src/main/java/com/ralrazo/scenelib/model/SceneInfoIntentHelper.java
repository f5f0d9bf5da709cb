/*
 * Stores a scene under one extra key and reads it back from there.
 */
package com.ralrazo.scenelib.model;

import android.content.Intent;

/**
 * 在Intent中传递SceneInfo
 */
public class SceneInfoIntentHelper {
    private static final String KEY_SCENE_INFO = "scene_info";

    public static void putSceneInfo(Intent intent, SceneInfo info) {
        intent.putExtra(KEY_SCENE_INFO, info);
    }

    public static SceneInfo getSceneInfo(Intent intent) {
        // A null intent, a missing extra or an extra of another type all give null instead of
        // throwing.
        Object info = intent == null ? null : intent.getSerializableExtra(KEY_SCENE_INFO);
        return info instanceof SceneInfo ? (SceneInfo) info : null;
    }
}
