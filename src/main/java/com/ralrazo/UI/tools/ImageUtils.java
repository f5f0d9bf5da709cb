/*
 * Checks that a bitmap can be drawn: present, not recycled, and with positive width and height.
 */
package com.ralrazo.UI.tools;

import android.graphics.Bitmap;

/**
 * 图片检查。
 */
public class ImageUtils {

    /** 可以显示的图片：不为空、没有回收、宽高都大于 0 */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }
}
