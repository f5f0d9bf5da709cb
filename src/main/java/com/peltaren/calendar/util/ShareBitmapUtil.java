package com.peltaren.calendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.UI.R;
import com.ralrazo.share.ShareImageMaker;

public class ShareBitmapUtil {

    /**
     * The output is as wide as the background bitmap and at most as tall as it.
     */
    public static Bitmap createShareImage(Context ctx, Bitmap backgroundBmp) {
        int bgWidth = backgroundBmp.getWidth();
        int bgHeight = backgroundBmp.getHeight();

        View view = LayoutInflater.from(ctx).inflate(R.layout.share_dialog_bottom_webview, null, false);
        View screenShot = view.findViewById(R.id.screenshot);

        // The screenshot view must be a ViewGroup, or this cast throws.
        ViewGroup vg = (ViewGroup) screenShot;
        vg.setBackground(new BitmapDrawable(ctx.getResources(), backgroundBmp));

        measureAndLayout(view, bgWidth, bgHeight);
        ShareImageMaker share = ShareImageMaker.getInstance(ctx);
        return share.createBitmap(view);
    }

    /**
     * With width 720 and height 1280, the view is exactly 720 wide and at most 1280 tall, then
     * laid out at its measured size.
     */
    public static void measureAndLayout(View relativeLayout, int width, int height) {
        //先获得默认排列
        relativeLayout.layout(0, 0, width, height);
        //宽度固定，高度最多为 height，计算 View 大小
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        //根据测量好的大小进行排列
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
    }
}
