/*
 * Draws one dot per AQI item, joined by line segments and scaled so the largest value reaches the
 * top. setData and setYesterdayPos only store their input and invalidate, and onDraw recomputes
 * everything on each redraw. Each dot uses the item's own color string, except at the yesterday
 * index.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.UI.weather.bean.DaysAqiEntity;

import java.util.List;

/**
 * 空气质量折线: 每天一个点, 与上方的日期列对齐, 昨天的点为灰色
 */
public class AqiCurveView extends View {

    private List<DaysAqiEntity.AQI_Item> items;
    private int yesterdayPos = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AqiCurveView(Context context) {
        this(context, null);
    }

    public AqiCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setData(List<DaysAqiEntity.AQI_Item> items) {
        this.items = items;
        invalidate();
    }

    public void setYesterdayPos(int pos) {
        yesterdayPos = pos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.isEmpty() || getWidth() == 0) {
            return;
        }
        // Starting at 1 prevents a division by zero below when every value is 0.
        int max = 1;
        for (DaysAqiEntity.AQI_Item item : items) {
            if (item != null) {
                max = Math.max(max, item.aqi);
            }
        }
        // 每列宽为六分之一, 与AqiCard的日期列相同
        float column = getWidth() / 6f;
        // The dot radius is twice the stroke width. That radius is reserved above and below, so
        // dots at the extremes are not clipped.
        float radius = paint.getStrokeWidth() * 2;
        float height = getHeight() - radius * 2;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < items.size(); i++) {
            DaysAqiEntity.AQI_Item item = items.get(i);
            if (item == null) {
                continue;
            }
            float x = column * i + column / 2;
            // With height 100, radius 8, max 200 and aqi 50, y = 8 + 100 - 25 = 83. An aqi equal
            // to max sits at y = radius.
            float y = radius + height - height * item.aqi / max;
            int color = Color.GRAY;
            if (i != yesterdayPos) {
                try {
                    // Any exception from parseColor leaves the dot gray.
                    color = Color.parseColor(item.color);
                } catch (Exception e) {
                }
            }
            paint.setColor(color);
            // A null item breaks the line: no segment leads into the next dot, because lastX and
            // lastY still hold an older point.
            if (i > 0 && items.get(i - 1) != null) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
            lastX = x;
            lastY = y;
        }
    }
}
