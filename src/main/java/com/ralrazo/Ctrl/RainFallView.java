/*
 * Draws a filled precipitation curve over a column of level labels. setData stores both lists and
 * invalidates the view. onDraw first writes each level label at an evenly spaced height up from
 * the bottom. Then, only when hasData finds a positive value and the view has a size, it scales
 * every value against the largest one and fills the area between the curve and the bottom edge.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 短时降水曲线: 横轴为未来两小时的每分钟, 纵轴为levels的雨量级别
 */
public class RainFallView extends View {

    private List<String> levels;
    private List<Float> precipitation;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RainFallView(Context context) {
        this(context, null);
    }

    public RainFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x3d, 0x8b, 0xe8));
        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
    }

    public void setData(List<String> levels, List<Float> precipitation) {
        this.levels = levels;
        this.precipitation = precipitation;
        invalidate();
    }

    /** 有一分钟的降水量大于0才有可画的 */
    public boolean hasData() {
        if (precipitation == null) {
            return false;
        }
        for (Float value : precipitation) {
            if (value != null && value > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        int rows = levels == null ? 0 : levels.size();
        for (int i = 0; i < rows; i++) {
            // Each label's baseline sits i/rows of the height up from the bottom, using integer
            // division; for example, h=100 and rows=4 put the labels at 98, 73, 48 and 23.
            canvas.drawText(levels.get(i), 0, h - h * i / rows - 2, textPaint);
        }
        // hasData guarantees at least one value above 0, so the max computed below is positive and
        // the division at the curve step cannot be by zero.
        if (!hasData() || w == 0 || h == 0) {
            return;
        }
        float max = 0;
        for (Float value : precipitation) {
            // A null minute counts as 0 for both the maximum and the curve height.
            max = Math.max(max, value == null ? 0 : value);
        }
        int count = precipitation.size();
        Path path = new Path();
        // The path starts at the bottom-left corner and ends at the bottom-right corner before
        // close, so the filled shape is the area under the curve.
        path.moveTo(0, h);
        for (int i = 0; i < count; i++) {
            Float value = precipitation.get(i);
            // Points spread evenly from x=0 to x=w; for example, 120 points on w=600 put i=60 at
            // 600*60/119 ≈ 302.5. A single point is placed at the right edge.
            float x = count == 1 ? w : w * i / (float) (count - 1);
            path.lineTo(x, h - h * (value == null ? 0 : value) / max);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, linePaint);
    }
}
