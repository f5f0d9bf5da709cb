/*
 * Builds the multi-day forecast strip from views created in code. setData clears the row and adds
 * one fixed-width column per day. Each column holds text lines and a TempPoint that places that
 * day's high and low on a scale shared by all days. The click listener and today's index are kept
 * as state, so the listener can be set before or after setData, and onFirstShow uses the index
 * from the last setData.
 */
package com.ralrazo.Ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.helper.DensityUtil;

import java.util.List;

/**
 * 15天预报: 在横向滚动的dayContent里每天一列(日期, 白天天气, 最高最低温曲线, 夜间天气),
 * 列的tag为当天详情的act
 */
public class AqiUtils {

    private final Activity activity;
    private final HorizontalScrollView dayContent;
    private final LinearLayout columns;
    private View.OnClickListener itemClickListener;
    private int todayPos = 0;

    public AqiUtils(Activity activity, View dayContent) {
        this.activity = activity;
        // The passed view must be a HorizontalScrollView or the cast throws. Its existing children
        // are removed, so the row becomes its only child.
        this.dayContent = (HorizontalScrollView) dayContent;
        columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        this.dayContent.removeAllViews();
        this.dayContent.addView(columns);
    }

    /** 有名称(昨天, 今天...)时用名称, 否则yyyy-MM-dd取MM-dd */
    public static String formatDate(String date, String dateName) {
        if (!TextUtils.isEmpty(dateName)) {
            return dateName;
        }
        // A 10-character date keeps its last five characters, the month-day part. Other strings
        // are returned unchanged, and null becomes "".
        if (date != null && date.length() == 10) {
            return date.substring(5);
        }
        return date == null ? "" : date;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        // Stored so that columns built by later setData calls get it too, and applied at once to
        // the columns already shown.
        itemClickListener = listener;
        for (int i = 0; i < columns.getChildCount(); i++) {
            columns.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void setData(DaysWeatherEntity entity) {
        columns.removeAllViews();
        List<DaysWeatherEntity.Day> days = entity.future;
        // The extremes span all days, so every TempPoint uses the same scale and the points line
        // up across columns. An empty list adds no column.
        int high = Integer.MIN_VALUE, low = Integer.MAX_VALUE;
        for (DaysWeatherEntity.Day day : days) {
            high = Math.max(high, day.high);
            low = Math.min(low, day.low);
        }
        // Each column is a sixth of the screen width, so six days fit across the screen.
        int width = DensityUtil.getScreenWidth(activity) / 6;
        for (int i = 0; i < days.size(); i++) {
            DaysWeatherEntity.Day day = days.get(i);
            // Keeps the last column named "今天". If no day has that name, todayPos keeps its
            // earlier value.
            if ("今天".equals(day.dateName)) {
                todayPos = i;
            }
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.addView(text(formatDate(day.date, day.dateName)));
            // A second line shows the month and day with "/" in place of "-".
            String date = day.date != null && day.date.length() == 10 ? day.date.substring(5) : day.date;
            column.addView(text(date == null ? "" : date.replace("-", "/")));
            column.addView(text(day.dayClimate));
            column.addView(text(day.high + "°"));
            column.addView(new TempPoint(activity, day, high, low), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 90)));
            column.addView(text(day.low + "°"));
            column.addView(text(day.nightClimate));
            column.addView(text(day.wind));
            // The tag carries the day's act, so a shared click listener can tell which column was
            // tapped.
            column.setTag(day.act);
            column.setOnClickListener(itemClickListener);
            columns.addView(column, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 第一次显示时把今天滚到第二列, 可在任意线程调用 */
    public void onFirstShow() {
        // post delays the scroll until after the columns are laid out, so getLeft returns real
        // positions.
        dayContent.post(new Runnable() {
            @Override
            public void run() {
                // Scrolling to the left edge of the column before today leaves today in second
                // place. With todayPos 0, nothing scrolls.
                if (todayPos > 0 && todayPos < columns.getChildCount()) {
                    dayContent.smoothScrollTo(columns.getChildAt(todayPos - 1).getLeft(), 0);
                }
            }
        });
    }

    private TextView text(String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, 4, 0, 4);
        return view;
    }

    /** 一列里的最高温与最低温两点, 位置按15天的温度范围 */
    private static class TempPoint extends View {
        private final DaysWeatherEntity.Day day;
        private final int high, low;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TempPoint(Context context, DaysWeatherEntity.Day day, int high, int low) {
            super(context);
            this.day = day;
            this.high = high;
            this.low = low;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = getResources().getDisplayMetrics().density * 3;
            float h = getHeight() - r * 2;
            // The range is at least 1, so days with equal highs and lows do not cause a division
            // by zero.
            float range = Math.max(1, high - low);
            paint.setColor(Color.rgb(0xf5, 0x8a, 0x1f));
            // The shared high maps to the top. With a range of 30 down to 10, a day high of 30
            // draws at y = r and a day low of 10 draws at y = r + h.
            canvas.drawCircle(getWidth() / 2f, r + h * (high - day.high) / range, r, paint);
            paint.setColor(Color.rgb(0x3d, 0x8b, 0xe8));
            canvas.drawCircle(getWidth() / 2f, r + h * (high - day.low) / range, r, paint);
        }
    }
}
