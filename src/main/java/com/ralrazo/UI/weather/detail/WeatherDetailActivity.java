/*
 * Shows one day's weather. The title starts as the city name. A GET on the "act" address then
 * fetches JSON whose result.day object fills the content text through the weather_detail_day
 * format string. A missing address, a network error or a parse failure shows weather_detail_failed
 * instead.
 */
package com.ralrazo.UI.weather.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrazo.UI.R;
import com.ralrazo.request.RequestManager;

import org.json.JSONObject;

/**
 * 某一天的天气详情: 从15天曲线点击进入, extra "act"为当天详情的地址, "city"为城市名
 */
public class WeatherDetailActivity extends Activity {

    private TextView titleView;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_detail_activity);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        String city = getIntent().getStringExtra("city");
        // A missing extra shows an empty title rather than the text "null".
        titleView.setText(city == null ? "" : city);
        String act = getIntent().getStringExtra("act");
        // Without an address no request is made, so the failure text appears at once.
        if (TextUtils.isEmpty(act)) {
            contentView.setText(R.string.weather_detail_failed);
            return;
        }
        RequestManager.getInstance().addRequest(new StringRequest(Request.Method.GET, act,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showDay(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        contentView.setText(R.string.weather_detail_failed);
                    }
                }));
    }

    private void showDay(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // getJSONObject throws when result or day is absent, and the catch turns that into the
            // failure text.
            JSONObject day = root.getJSONObject("result").getJSONObject("day");
            // Appended, so the title reads city, a space, then the date; a missing date leaves
            // only a trailing space.
            titleView.append(" " + day.optString("date"));
            contentView.setText(getString(R.string.weather_detail_day,
                    day.optString("text_day"), day.optString("text_night"),
                    day.optString("low"), day.optString("high"),
                    day.optString("wind_direction"), day.optString("wind_scale"),
                    timeOf(day.optString("sunrise")), timeOf(day.optString("sunset"))));
        } catch (Exception e) {
            contentView.setText(R.string.weather_detail_failed);
        }
    }

    /** 日出日落是 yyyy-MM-dd'T'HH:mm:ss，只显示时和分 */
    private static String timeOf(String dateTime) {
        // The greedy ".*T" jumps to the last T and keeps the first H:mm pair after it, so
        // "...T06:12:00+08:00" gives "06:12"; text with no match is returned unchanged.
        return dateTime.replaceFirst(".*T(\\d+:\\d+).*", "$1");
    }
}
