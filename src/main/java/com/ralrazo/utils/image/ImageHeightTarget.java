/*
 * Glide bitmap target that sets its ImageView's height from the bitmap's aspect ratio at the
 * view's width, capped at heightRatio of that width, and then shows the bitmap.
 */
package com.ralrazo.utils.image;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageHeightTarget extends ImageViewTarget<Bitmap>
{

    //毁掉是在主线程中执行的
    @Override
    protected void setResource(@Nullable Bitmap resource)
    {
        applyBitmap(resource);
    }

    public ImageHeightTarget(ImageView view)
    {
        super(view);
    }

    private float heightRatio = 0.421875f;


    protected void applyBitmap(@Nullable Bitmap bitmap)
    {
        int h;
        if(bitmap != null)
        {
            ImageView iv = getView();
            if (iv == null)
                return;
            int measureWidth = iv.getMeasuredWidth();
            if (measureWidth == 0) {
                // Passing 0 for both specs measures the view unconstrained, so a width can be read
                // before the first layout pass.
                iv.measure(0, 0);
                measureWidth = iv.getMeasuredWidth();
            }
            // For a width of 640 and a 1000x800 bitmap, h is 512; the cap 640*0.421875 is 270, so
            // the height becomes 270.
            h = (int) (measureWidth * 1.0 * bitmap.getHeight() / bitmap.getWidth());
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            int maxheight = (int) (measureWidth * heightRatio);
            h = h > maxheight ? maxheight : h;
            // The layout params are only touched when the height is nonzero and actually differs,
            // which avoids an extra layout request.
            if (h != 0 && h != iv.getMeasuredHeight() && h != layoutParams.height) {
                layoutParams.height = h;
                iv.setLayoutParams(layoutParams);
            }
        }
        getView().setImageBitmap(bitmap);
    }

}
