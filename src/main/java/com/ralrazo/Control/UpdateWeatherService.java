/*
 * Starts a background request for one city's weather detail, dated today, and answers only by
 * broadcast. The success path caches the JSON before broadcasting, so a receiver of code 0 can
 * read the page from WeatherPrefs at once. Both callbacks capture only the application context and
 * the city code.
 */
package com.ralrazo.Control;

import android.content.Context;
import android.content.Intent;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.UI.weather.WeatherManager;
import com.ralrazo.UI.weather.WeatherPrefs;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailRequest;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailRequestParams;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 刷新一个城市的天气页: 取城市天气详情(页面的卡片), 成功时存入 WeatherPrefs(KEY_PAGE + 城市编号,
 * 第一个保存的城市另存给 WeatherManager), 然后广播 ACTION_UPDATED, 带城市编号和结果码(0 成功)。
 */
public class UpdateWeatherService {

    public static final String ACTION_UPDATED = "com.ralrazo.action.WEATHER_UPDATED";
    public static final String KEY_PAGE = "page_";

    public static void startUpdate(Context context, int cityId, final String cityCode) {
        final Context app = context.getApplicationContext();
        // Locale.US keeps the request date in ASCII digits whatever the device language.
        CityWeatherDetailRequestParams params = new CityWeatherDetailRequestParams().setSitus(cityCode)
                .setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        new CityWeatherDetailRequest().requestBackground(params,
                new CityWeatherDetailRequest.CityWeatherDetailOnResponseListener() {
                    @Override
                    public void onRequestSuccess(CityWeatherDetailResult result) {
                        // A success callback with no result body is routed to onRequestFail, so
                        // receivers see a failure code rather than 0.
                        if (result.response == null || result.response.result == null) {
                            onRequestFail(result);
                            return;
                        }
                        String json = result.response.result.toString();
                        WeatherPrefs.putString(app, KEY_PAGE + cityCode, json);
                        List<CityWeatherInfo> cities = AdControl.getInstance(app).getCityList(app, false);
                        // The saved list is read when the response arrives, so the first-city copy
                        // follows the list as it is then, not as it was when the request began.
                        if (!cities.isEmpty() && cityCode.equals(cities.get(0).getCityCode())) {
                            WeatherPrefs.putString(app, WeatherManager.KEY_FIRST_CITY_PAGE, json);
                        }
                        sendResult(app, cityCode, 0);
                    }

                    @Override
                    public void onRequestFail(CityWeatherDetailResult result) {
                        // A failure whose code is 0 is sent as -1, which keeps 0 reserved for
                        // success.
                        sendResult(app, cityCode, result.code == 0 ? -1 : result.code);
                    }
                });
    }

    private static void sendResult(Context context, String cityCode, int code) {
        // setPackage limits the broadcast to receivers in this app. Receivers read the extras
        // "cityCode" and "code".
        context.sendBroadcast(new Intent(ACTION_UPDATED).setPackage(context.getPackageName())
                .putExtra("cityCode", cityCode).putExtra("code", code));
    }
}
