/*
 * Custom switch view that draws a rounded track with a white knob and flips its state on click.
 * Clicks go through toggle(), which changes the state and then tells both listener slots;
 * setToggleOn and setToggleOff only change the state and redraw. The two listener interfaces are
 * held in separate fields, and the overloaded setOnToggleChanged picks the field by argument type,
 * so one listener of each kind can be set at the same time.
 */
package com.peltaren.calendar.UI.huangli.view.toggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换状态并通知监听者；代码设置状态时不通知。
 */
public class ToggleButton extends View {

    public interface ToggleListener {
        void onToggle(boolean on);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }

    /**
     * Track colours for on and off; the knob is drawn white in both states.
     */
    private static final int COLOR_ON = Color.parseColor("#E94B35");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private boolean toggleOn = false;
    private ToggleListener toggleListener;
    private OnToggleChangedListener changedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // User taps go through toggle, so they notify listeners, unlike the setters.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** 用户点击：先切换，再通知 */
    public void toggle() {
        // The state is flipped before notifying, so listeners get the new value; e.g. off becomes
        // on and both listeners receive true.
        setToggleOn(!toggleOn);
        if (toggleListener != null) {
            toggleListener.onToggle(toggleOn);
        }
        if (changedListener != null) {
            changedListener.onToggleChanged(toggleOn);
        }
    }

    public void setOnToggleChanged(ToggleListener listener) {
        this.toggleListener = listener;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.changedListener = listener;
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOff() {
        setToggleOn(false);
    }

    /** 设为指定状态，不通知监听者 */
    public void setToggleOn(boolean on) {
        toggleOn = on;
        invalidate();
    }

    /** 关闭，不通知监听者 */
    public void setToggleOff(boolean animate) {
        setToggleOn(false);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 28 dp, e.g. 75 by 42 px at density 1.5; resolveSize lets an
        // exact or limiting parent spec override it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are semicircles and the knob is centred
        // vertically.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre is r from the right edge when on and r from the left when off; the
        // radius r - 3 leaves a 3 px rim of track colour.
        float cx = toggleOn ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
