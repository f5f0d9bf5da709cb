/*
 * Lazily creates one shared instance; with no skin server, fillSkinList leaves the list as it is
 * and hasNewSkin always reports false.
 */
package com.ralrazo.helper;

import android.content.Context;

import com.ralrazo.Widget.skin.SkinList;

/**
 * 小部件皮肤。皮肤服务器不在本机，所以列表总是空的，也就没有新皮肤。
 */
public class SkinManager {
    private static SkinManager sInstance;

    public static synchronized SkinManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /** 取服务器上的皮肤列表：没有服务器，列表不变 */
    public static void fillSkinList(SkinList skins) {
    }

    public boolean hasNewSkin(SkinList skins) {
        return false;
    }
}
