/*
 * Renders a view into a new bitmap at the view's measured size. There is one shared instance, and
 * the context argument is not kept.
 */
package com.ralrazo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把已测量和排列好的View画成分享图片
 */
public class ShareImageMaker {
    private static ShareImageMaker instance;

    public static synchronized ShareImageMaker getInstance(Context context) {
        if (instance == null) {
            instance = new ShareImageMaker();
        }
        return instance;
    }

    public Bitmap createBitmap(View view) {
        // Clamped to at least 1 because createBitmap rejects zero sizes, so an unmeasured view
        // yields a 1x1 bitmap.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
