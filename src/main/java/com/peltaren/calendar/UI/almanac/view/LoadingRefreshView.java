/*
 * A loading indicator made of a frame animation and a hint line, inflated from a fixed layout and
 * bound by Butter Knife.
 */
package com.peltaren.calendar.UI.almanac.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrazo.UI.R;

public class LoadingRefreshView extends FrameLayout {

    @BindView(R.id.animation)
    ImageView animation;
    @BindView(R.id.hintTextView)
    TextView hintTextView;

    public LoadingRefreshView(Context context) {
        this(context, null);
    }

    public LoadingRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation comes before binding so that the views to bind already exist.
     */
    public LoadingRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_loading_refresh, this);
        ButterKnife.bind(this);
    }

    public void startLoading(String text) {
        startAnimation();
        setHintText(text);
    }

    /**
     * Assumes the ImageView's drawable is an AnimationDrawable; any other drawable makes the cast
     * throw ClassCastException.
     */
    public void startAnimation() {
        ((AnimationDrawable) animation.getDrawable()).start();
    }

    /**
     * Stops and then selects frame 0, so the indicator rests on its first frame and the next start
     * begins from there.
     */
    public void stopAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) animation.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    public void setHintText(String hint) {
        hintTextView.setText(hint);
    }
}
