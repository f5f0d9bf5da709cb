/*
 * Builds thumbnail addresses. init keeps only the first non-null application context it receives.
 */
package com.ralrazo.scenelib.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 实景图片地址
 */
public class SceneUrlHelper {
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 封面的缩略图地址: 原地址加上尺寸参数
     */
    public static String getThumbUrl(String cover, int size) {
        if (TextUtils.isEmpty(cover)) {
            // Empty or null covers come back unchanged. For example, a.jpg with 200 gives
            // a.jpg?size=200, and a.jpg?v=1 gives a.jpg?v=1&size=200.
            return cover;
        }
        return cover + (cover.contains("?") ? "&" : "?") + "size=" + size;
    }
}
