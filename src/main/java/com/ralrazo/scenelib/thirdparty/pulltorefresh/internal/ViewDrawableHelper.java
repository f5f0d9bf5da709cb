/*
 * Shows a drawable as image content when the view is an ImageView, otherwise as its background. A
 * null view is ignored.
 */
package com.ralrazo.scenelib.thirdparty.pulltorefresh.internal;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 把图片设给View: ImageView设为图片, 其他View设为背景
 */
public class ViewDrawableHelper {

    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view != null) {
            view.setBackground(drawable);
        }
    }
}
