/*
 * Glide target that passes each loaded drawable to ViewDrawableHelper.setDrawable on the wrapped
 * view, so any View, not only an ImageView, can receive the image.
 */
package com.ralrazo.utils.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrazo.scenelib.thirdparty.pulltorefresh.internal.ViewDrawableHelper;

public class DrawableViewTarget extends ViewTarget<View, Drawable>
{

    public DrawableViewTarget(View view)
    {
        super(view);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
    {
        ViewDrawableHelper.setDrawable(getView(), resource);
    }
}
