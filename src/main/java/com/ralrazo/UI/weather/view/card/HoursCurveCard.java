/*
 * Builds the 24-hour weather card: a horizontally scrolling temperature curve plus a "now" line
 * with description and temperature. `bind` sizes a new `TwentyFourthWeatherCurve` from the number
 * of hourly items and the screen height, swaps it into the container, and refreshes the now-info
 * views. Any touch on the scroll view calls `reportDailyVisit`, which sends at most one analytics
 * event per local calendar day. It remembers the day's start time under the "isDoday" preference.
 * The context must be an Activity, because `bind` casts it to read display metrics.
 */
package com.ralrazo.UI.weather.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.Ctrl.MyHorizontalScrollView;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.bean.HoursWeatherEntity;
import com.ralrazo.UI.weather.view.TwentyFourthWeatherCurve;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.common.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HoursCurveCard extends AbstractCard {
    private Context context;
    private ViewGroup tempContainer;
    private TextView introText, currentView, descText, tempText;
    private MyHorizontalScrollView scrollView;
    private HoursWeatherEntity entity;
    /**
     * Stored by `setHeight` but not read anywhere in this class.
     */
    private int height;
    private int screenHeight;
    private TwentyFourthWeatherCurve curve;
    private PreferenceHelper prefs;
    private String pageKey;

    public HoursCurveCard(Context context, ViewGroup parent) {
        this.context = context;
        initView(context, parent);
        // Assigned after `initView`; this is safe because the touch listener only reads `prefs`
        // when a touch arrives.
        prefs = PreferenceHelper.getInstance(context);
    }

    private void initView(Context context, ViewGroup parent) {
        mView = LayoutInflater.from(context).inflate(R.layout.weather_twentyfourth, parent, false);
        mView.setBackgroundResource(R.drawable.weather_card_bg_color_new);
        tempContainer = (ViewGroup) mView.findViewById(R.id.temp);
        introText = (TextView) mView.findViewById(R.id.tv_weather_indroduct);
        scrollView = (MyHorizontalScrollView) mView.findViewById(R.id.llCurve);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, including each move; the once-per-day check inside
                // `reportDailyVisit` keeps the event from repeating.
                reportDailyVisit(context);
                return false;
            }
        });
        currentView = (TextView) mView.findViewById(R.id.weather_current);
        descText = (TextView) mView.findViewById(R.id.weather_text);
        tempText = (TextView) mView.findViewById(R.id.weather_temperature);
        introText.setVisibility(View.GONE);
    }

    public void bind(HoursWeatherEntity entity, String pageKey) {
        this.entity = entity;
        this.pageKey = pageKey;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        int points = entity.items.size();
        int interval = (int) context.getResources().getDimension(R.dimen.weather_hours_curve_interval);
        // Half an interval plus one interval per gap. Example: interval 60px and 24 points → 30 +
        // 60·23 = 1410px. At least one point is needed for a non-negative width.
        int width = interval / 2 + interval * (points - 1);

        curve = new TwentyFourthWeatherCurve(context, entity, width);
        // The curve is 30% of the screen height, e.g. 1920px → 576px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, (int) (screenHeight *
                0.3));
        // Clearing first makes a rebind replace the old curve instead of stacking a second one
        // beside it.
        tempContainer.removeAllViews();
        curve.setLayoutParams(params);
        tempContainer.addView(curve);

        if (this.entity != null && !TextUtils.isEmpty(this.entity.condition)) {
            introText.setText(this.entity.condition);
            introText.setVisibility(View.GONE);
        } else {
            introText.setVisibility(View.GONE);
        }
        updateNowInfo();
    }

    /**
     * `entity.now.desc` must be non-null here. When both the text and the temperature are empty,
     * only `currentView` is hidden, and `descText`/`tempText` keep their earlier visibility.
     */
    private void updateNowInfo() {
        if (entity == null || entity.now == null) {
            currentView.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            tempText.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(entity.now.desc.text) && TextUtils.isEmpty(entity.now.temp)) {
            currentView.setVisibility(View.GONE);
        } else {
            currentView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.now.desc.text)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(entity.now.desc.text);
            } else {
                descText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.now.temp)) {
                tempText.setVisibility(View.VISIBLE);
                // Appends a degree sign to the raw value, e.g. "23" → "23°".
                tempText.setText(entity.now.temp + "°");
            } else {
                tempText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Compares the start of today with the stored start. Example: the stored value is yesterday's
     * midnight → the value is overwritten and one event is sent with `pageKey`; more touches today
     * find equal values and send nothing. Any exception is printed and swallowed.
     */
    public void reportDailyVisit(Context context) {
        try {
            long timePoint = System.currentTimeMillis();
            long day = truncateToDay(timePoint);
            long last = prefs.getLong("isDoday", 0L);

            if (day != last) {
                prefs.putLong("isDoday", day);
                Analytics.submitEvent(this.context, 140019,
                        pageKey);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Formats the time as yyyy-MM-dd in the default time zone and parses it back, which yields
     * that day's local midnight in milliseconds. If parsing fails, the input time is returned
     * unchanged.
     */
    private long truncateToDay(long timePoint) {
        long day = timePoint;
        try {
            Date date = new Date(timePoint);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final TimeZone tz = TimeZone.getDefault();
            sdf.setTimeZone(tz);
            String strDay = sdf.format(date);
            day = sdf.parse(strDay).getTime();
        } catch (Exception error) {
            error.printStackTrace();
        }
        return day;
    }
}
