/*
 * Single shared holder of a context, used to clear Glide's in-memory image cache on request.
 */
package com.ralrazo.Control;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 退出时释放缓存的图片。
 */
public class ResourceControl {
    private static ResourceControl sInstance;
    private final Context mContext;

    private ResourceControl(Context context) {
        mContext = context;
    }

    public static synchronized ResourceControl getInstance(Context context) {
        if (sInstance == null) {
            // Created once with the first caller's context, preferring its application context;
            // contexts passed on later calls are ignored.
            sInstance = new ResourceControl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** 清空图片的内存缓存 */
    public void release() {
        Glide.get(mContext).clearMemory();
    }
}
