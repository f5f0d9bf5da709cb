/*
 * Draws the hourly temperatures as a polyline sized to widthPx. Each hour gets an x position from
 * the step formula and a y position scaled by its temperature between the text margins. The
 * temperature label goes above each point, and the description and time go below. Temperatures are
 * parsed to integers each time they are needed.
 */
package com.ralrazo.UI.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ralrazo.UI.weather.bean.HoursWeatherEntity;

import java.util.List;

/**
 * 24小时温度折线: 每小时一个点, 上方为温度, 下方为天气与时间, 宽widthPx(由卡片横向滚动)
 */
public class TwentyFourthWeatherCurve extends View {

    private final List<HoursWeatherEntity.Hour> items;
    private final int widthPx;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TwentyFourthWeatherCurve(Context context, HoursWeatherEntity entity, int widthPx) {
        super(context);
        this.items = entity.items;
        this.widthPx = widthPx;
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0xf5, 0x8a, 0x1f));
        linePaint.setStrokeWidth(density * 2);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(density * 11);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static int temp(HoursWeatherEntity.Hour hour) {
        try {
            return Integer.parseInt(hour.temp.trim());
        } catch (Exception e) {
            // A null or non-numeric temp counts as 0, and that 0 also takes part in max and min.
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items == null ? 0 : items.size();
        if (count == 0) {
            return;
        }
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (HoursWeatherEntity.Hour hour : items) {
            max = Math.max(max, temp(hour));
            min = Math.min(min, temp(hour));
        }
        float text = textPaint.getTextSize();
        float top = text * 2, bottom = getHeight() - text * 3;
        // At least 1, so equal temperatures do not cause a division by zero; all points then sit
        // on the top line.
        float range = Math.max(1, max - min);
        // 半个间隔的边距, 点与点之间一个间隔(与HoursCurveCard算宽度的方式相同)
        float interval = count > 1 ? (widthPx - widthPx / (2f * count - 1)) / (count - 1) : widthPx;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < count; i++) {
            HoursWeatherEntity.Hour hour = items.get(i);
            // Starting at a quarter step splits the spare half step evenly between both ends, so
            // with a step of 200 the points run from 50 to 4650.
            float x = interval / 4 + interval * i;
            // Warmer hours sit higher: with max 30 and min 20, a 25 lands halfway between top and
            // bottom.
            float y = top + (bottom - top) * (max - temp(hour)) / range;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            canvas.drawText(hour.temp + "°", x, y - text / 2, textPaint);
            if (hour.desc != null && hour.desc.text != null) {
                canvas.drawText(hour.desc.text, x, getHeight() - text * 1.6f, textPaint);
            }
            canvas.drawText(hour.time == null ? "" : hour.time, x, getHeight() - text * 0.3f, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
