/*
 * Shows weather warnings in a pager, with a hint line for the empty case. onCreate picks a city
 * from the URL extra or the first saved city, and loadWarnings starts a background weather request
 * for it. Both success and failure hand a list to showWarnings on the UI thread. Each alarm in the
 * reply becomes one WarningInfo, and every failure path ends in an empty list, which shows the
 * hint instead of pages.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.WarningInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequest;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequestParams;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult;
import com.nd.calendar.net.http.HttpRequest;

import java.util.ArrayList;

/**
 * 天气预警详情(cAct 6): 跳转地址 "URL" 的 city 参数指定城市, 没有则取第一个保存的城市;
 * 取该城市天气中的预警, 每条一页
 */
public class UIWarningDetailAty extends Activity {

    private WarningPagerAdapter adapter;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_detail);
        findViewById(R.id.warning_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hintView = (TextView) findViewById(R.id.warning_hint);
        // The adapter is attached before any data arrives, so the pager starts empty until
        // showWarnings fills it.
        adapter = new WarningPagerAdapter(this);
        ((ViewPager) findViewById(R.id.warning_pager)).setAdapter(adapter);

        String city = null;
        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            // For example, a URL ending in ?city=A1 gives "A1"; a URL without the parameter leaves
            // city empty and falls through to the saved list.
            city = new HttpRequest(url).getParam("city");
        }
        // If no city is saved either, city stays null and is still passed to createUrl.
        if (TextUtils.isEmpty(city)) {
            ArrayList<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
            AdControl.getInstance(this).getCityWeatherStore().loadCityList(this, cities);
            if (!cities.isEmpty()) {
                city = cities.get(0).getCityCode();
            }
        }
        loadWarnings(city);
    }

    private void loadWarnings(String city) {
        CityWeatherInfoRequest request = new CityWeatherInfoRequest();
        // When no request URL can be built, the empty list is shown at once without any network
        // call.
        if (!request.createUrl(city)) {
            showWarnings(new ArrayList<WarningInfo>());
            return;
        }
        // The callbacks may arrive off the UI thread, which is why both of them post to
        // runOnUiThread before touching views.
        request.requestBackground(new CityWeatherInfoRequestParams(), new CityWeatherInfoRequest.CityWeatherInfoOnResponseListener() {
            @Override
            public void onRequestSuccess(CityWeatherInfoResult result) {
                final ArrayList<WarningInfo> warnings = new ArrayList<WarningInfo>();
                // Only code 0 with a non-null alarm list yields pages; any other reply produces
                // the empty list and the hint.
                if (result.code == 0 && result.response.result.weather.alarms != null) {
                    for (CityWeatherInfoResult.Response.Result.Weather.Alarms alarm : result.response.result.weather.alarms) {
                        WarningInfo info = new WarningInfo();
                        info.weather = alarm.type;
                        info.color = alarm.level;
                        info.content = alarm.description;
                        info.time = alarm.pub_date;
                        // The alarm's numeric code is stored as text.
                        info.weatherNo = String.valueOf(alarm.code);
                        warnings.add(info);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWarnings(warnings);
                    }
                });
            }

            @Override
            public void onRequestFail(CityWeatherInfoResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWarnings(new ArrayList<WarningInfo>());
                    }
                });
            }
        });
    }

    private void showWarnings(ArrayList<WarningInfo> warnings) {
        // A reply that arrives after the screen started finishing is dropped.
        if (isFinishing()) {
            return;
        }
        hintView.setText(R.string.warning_none);
        // The hint shows only for an empty list, so setting its text on every call is harmless.
        hintView.setVisibility(warnings.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setWarnings(warnings);
        // The adapter is notified after its list is replaced so the pager rebuilds its pages.
        adapter.notifyDataSetChanged();
    }
}
