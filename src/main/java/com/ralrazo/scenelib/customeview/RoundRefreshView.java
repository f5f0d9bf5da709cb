/*
 * Draws a white ring with a 60-degree gap and spins it one full turn over 800 ms when
 * playAnimation is called.
 */
package com.ralrazo.scenelib.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刷新按钮: 一个带缺口的圆环, playAnimation转一圈
 */
public class RoundRefreshView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundRefreshView(Context context) {
        this(context, null);
    }

    public RoundRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void playAnimation() {
        // Reset to 0 first, so a repeated call still animates a full turn instead of ending at the
        // 360 already reached.
        setRotation(0);
        animate().rotation(360).setDuration(800).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -60 and sweeps 300 degrees, which leaves the gap between 240 and 300.
        canvas.drawArc(oval, -60, 300, false, paint);
    }
}
