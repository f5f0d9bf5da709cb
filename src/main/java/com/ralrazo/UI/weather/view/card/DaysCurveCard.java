/*
 * Shows a multi-day weather curve card and wires it to detail navigation and one-time analytics.
 * The constructor inflates the chart layout and `initViews` builds the `AqiUtils` controller on
 * the chart's content view, so the controller exists before any `bind`. `bind` stores the entity
 * and city key, then, when future data is present, passes the data to the controller and installs
 * a click listener. A task handed to `ThreadUtil.execute` calls `controller.onFirstShow()` only
 * when the bound key matches the first saved city and `UIWeatherHomeAty.isFirstShow` is still set.
 * It then clears that shared static flag, so only one card ever gets it.
 */
package com.ralrazo.UI.weather.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Ctrl.AqiUtils;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.UIWeatherHomeAty;
import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.UI.weather.detail.WeatherDetailActivity;
import com.ralrazo.analytics.Analytics;
import com.felink.common.thread.ThreadUtil;

import java.util.List;

/**
 * Card whose view is created in the constructor; `bind` may be called repeatedly, and each call
 * with data replaces the controller's data and its click listener.
 */
public class DaysCurveCard extends AbstractCard {
    private Activity activity;
    private String cityName;
    public AqiUtils controller;
    ViewGroup container;
    HorizontalScrollView scrollView;
    private DaysWeatherEntity weatherEntity;
    public String cityKey;
    /**
     * Filled in the constructor from `AdControl.getInstance`; the worker task fetches its own
     * instance through the application context instead.
     */
    public AdControl cityManager = null;
    /**
     * Suffix appended to `cityKey` to form the preference key, so each city keeps its own "already
     * reported" marker.
     */
    String touchListenKey = "hsv_touch_listen";
    View infoParent;

    /**
     * The height is ignored; this card's size comes from the inflated layout.
     */
    @Override
    public void setHeight(int height) {

    }

    public DaysCurveCard(Activity activity, String cityName, ViewGroup container) {
        this.activity = activity;
        this.cityName = cityName;
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        this.container = container;
        mView = layoutInflater.inflate(R.layout.curve_chart, this.container, false);
        infoParent = mView.findViewById(R.id.ll_curve_infoss_parent);
        cityManager = AdControl.getInstance(this.activity);
        initViews();
    }

    private void setClickListener() {
        // Needs `controller`, which `initViews` creates. Each call registers a fresh listener that
        // captures `cityName` from construction.
        controller.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag must be a String; a null or empty tag makes the click do
                // nothing.
                String act = (String) view.getTag();
                if (!TextUtils.isEmpty(act)) {
                    Intent intent = new Intent(activity, WeatherDetailActivity.class);
                    intent.putExtra("act", act);
                    intent.putExtra("city", cityName);
                    activity.startActivity(intent);
                    Analytics.submitEvent(activity, 150402,
                            "form days");
                }
            }
        });
    }

    private void initViews() {
        View dayContent = mView.findViewById(R.id.ll_curve_infoss_parent);
        scrollView = (HorizontalScrollView) dayContent.findViewById(R.id.ll_curve_infoss_parent);
        // Reports the first horizontal drag per city only once, then stops listening
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 2 is the value of `MotionEvent.ACTION_MOVE`; down and up events pass through
                // untouched.
                if (2 == motionEvent.getAction()) {
                    // Before the first `bind` the key is null, so moves are ignored and the
                    // listener stays in place until a key exists.
                    if (null != cityKey && !cityKey.isEmpty()) {
                        String touchStr = com.ralrazo.UI.weather.WeatherPrefs.getString(activity, cityKey + touchListenKey);
                        if (null == touchStr || touchStr.isEmpty()) {
                            com.ralrazo.UI.weather.WeatherPrefs.putString(activity, cityKey + touchListenKey, "0");
                            Analytics.submitEvent(activity, 140025);
                            Log.e("CCC", "WEATHER_15DAYS_ACTIONMOVE");
                        }
                        // Removed after the first move once a key is set, whether or not the event
                        // was sent. The listener is only installed in `initViews`, so a later
                        // `bind` for another city does not restore it.
                        scrollView.setOnTouchListener(null);
                    }
                }
                // Returning false lets the scroll view still handle the drag itself.
                return false;
            }
        });
        // Must stay in `initViews`: `bind` and `setClickListener` call this controller without a
        // null check.
        controller = new AqiUtils(activity, dayContent);
    }

    public void bind(DaysWeatherEntity entity, String cityKey) {
        this.weatherEntity = entity;
        this.cityKey = cityKey;
        // The entity and key are stored before this check. A bind with empty future data therefore
        // still changes `cityKey` (used by the touch listener and the first-show task), but leaves
        // the controller showing the previous data.
        if (entity.future == null || entity.future.toString().equals("")) {
            return;
        }
        controller.setData(weatherEntity);
        setClickListener();


        // The city-list lookup and the first-show check are handed to `ThreadUtil.execute` rather
        // than run inline.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Context context = CalendarApp.appContext;
                List<CityWeatherInfo> cityList = AdControl.getInstance(context)
                        .getCityList(context, false);

                if (null != cityList && !cityList.isEmpty()) {
                    String cityCode = cityList.get(0).getCityCode();
                    // Reads `this.cityKey` when the task runs, not when it was queued. Example:
                    // first saved city code "A", bound key "A", flag true → `onFirstShow()` runs
                    // and the flag becomes false, so every later bind skips it.
                    if (UIWeatherHomeAty.isFirstShow && DaysCurveCard.this.cityKey.equals(cityCode)) {
                        controller.onFirstShow();
                        UIWeatherHomeAty.isFirstShow = false;
                    }
                }
            }
        });
    }
}
