/*
 * Draws a white quarter-circle arc and spins the whole view to show loading. startLoading builds
 * the animator once and reuses it on later calls. Detaching from the window cancels the animation.
 */
package com.ralrazo.scenelib.customeview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中: 一段不停旋转的圆弧
 */
public class RoundLoadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator animator;

    public RoundLoadView(Context context) {
        this(context, null);
    }

    public RoundLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is 3 dp converted with the screen density, for example 9 px at density 3.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void startLoading() {
        if (animator == null) {
            // Animates the view's rotation property from 0 to 360 degrees, one turn per second at
            // constant speed, repeating forever.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the stroke, which is centred on the oval, stays inside the
        // view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Sweeps from 0 to 90 degrees, a quarter arc that starts at the right.
        canvas.drawArc(oval, 0, 90, false, paint);
    }
}
