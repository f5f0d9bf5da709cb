/*
 * Started service that refreshes the weather shown by the astro widgets. An ACTION_UPDATE_WEATHER
 * start command runs updateWeather. If a city name was resolved within the last two minutes, it
 * fetches weather for that city. Otherwise it locates the device, turns the coordinates into a
 * city name through CityInfoRequest, and then fetches weather. A successful weather response is
 * published through WeatherState.setWeather and the astro widgets are updated. The requesting flag
 * is set when a chain starts and cleared when it ends in success, failure or an exception, so a
 * second start command cannot launch an overlapping request.
 */
package com.ralrazo.Widget.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.Widget.astro.WidgetAstroBaseProvider;
import com.ralrazo.request.CityInfoRequest.CityInfoRequest;
import com.ralrazo.request.CityInfoRequest.CityInfoRequestParams;
import com.ralrazo.request.CityInfoRequest.CityInfoResult;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequest;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoRequestParams;
import com.ralrazo.request.CityWeatherInfoRequest.CityWeatherInfoResult;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.logic.location.LocationInfo;
import com.nd.calendar.logic.location.Locator;

/**
 * 天气widget更新服务
 */

public class WidgetWeatherService extends Service {
    
    private Locator locator;
    
    private String cityName;
    /**
     * Two minutes (2 × 60 × 1000 ms). Within this window after a city lookup, updateWeather skips
     * location and reuses cityName.
     */
    private final int cacheDuration = 2 * 60 * 1000;
    /**
     * Wall-clock time of the last successful city lookup. Only fetchCityInfo sets it, so weather
     * fetches that reuse the cache do not extend the window.
     */
    private long lastUpdate;
    private CityWeatherInfoResult weatherResult;
    /**
     * True while a locate, city or weather chain is in flight; updateWeather ignores requests
     * while it is set.
     */
    private boolean requesting;
    
    public WidgetWeatherService() {
        
    }
    
    /**
     * Sends an explicit intent to this service. The action string must match the one
     * onStartCommand compares against, or the request is silently ignored.
     */
    public static void requestUpdate(Context context) {
        Intent intent = new Intent(context, WidgetWeatherService.class);
        intent.setAction("ACTION_UPDATE_WEATHER");
        context.startService(intent);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // A single Locator per service instance, built from the application context and reused by
        // each locate call.
        locator = new Locator(CalendarApp.appContext);
    }
    
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("ACTION_UPDATE_WEATHER".equals(action)) {
                    updateWeather();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void updateWeather() {
        if (!requesting) {
            // Set before the cache branch too, so a cached-city weather fetch also blocks
            // overlapping requests until its callback clears the flag.
            requesting = true;
            if (isCacheValid()) {
                fetchWeather(cityName);
            } else {
                locator.locate(CalendarApp.appContext, new Locator.Listener() {
                    @Override
                    public void onLocated(LocationInfo.Coordinate coordinate) {
                        if (coordinate != null) {
                            // Coordinates are also stored in the AppConfig2 static fields. The
                            // locator is released after the first non-null fix, before the network
                            // lookup starts.
                            AppConfig2.cityLatitude = coordinate.latitude;
                            AppConfig2.cityLongitude = coordinate.longitude;
                            locator.release();
                            fetchCityInfo(coordinate.latitude, coordinate.longitude);
                        } else {
                            requesting = false;
                        }
                    }
                });
            }
        }
    }
    
    private void fetchCityInfo(double latitude, double longitude) {
        final CityInfoRequest fetchCityInfoUtils = new CityInfoRequest();
        CityInfoRequestParams params = new CityInfoRequestParams();
        params.setLat(String.valueOf(latitude));
        params.setLng(String.valueOf(longitude));
        fetchCityInfoUtils.requestBackground(params, new CityInfoRequest.CityInfoOnResponseListener() {
            @Override
            public void onRequestSuccess(CityInfoResult cityInfoResult) {
                try {
                    // A code of 0 counts as success. situs becomes the city name, and lastUpdate
                    // is stamped here so the next two minutes reuse it.
                    if (cityInfoResult.code == 0) {
                        cityName = cityInfoResult.response.result.situs;
                        lastUpdate = System.currentTimeMillis();
                        fetchWeather(cityName);
                    } else {
                        requesting = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requesting = false;
                }
            }
            
            @Override
            public void onRequestFail(CityInfoResult cityInfoResult) {
                Log.d("QZS", "onRequestFail:");
                requesting = false;
            }
        });
    }
    
    private void fetchWeather(String cityName) {
        CityWeatherInfoRequest cityWeatherInfoRequest = new CityWeatherInfoRequest();
        // The city is supplied through createUrl, and the params object passed below is empty.
        cityWeatherInfoRequest.createUrl(cityName);
        cityWeatherInfoRequest.requestBackground(new CityWeatherInfoRequestParams(), new CityWeatherInfoRequest.CityWeatherInfoOnResponseListener() {
            @Override
            public void onRequestSuccess(CityWeatherInfoResult cityWeatherInfoResult) {
                try {
                    // A non-zero code leaves the previous WeatherState weather in place.
                    // weatherResult keeps the whole response, not just the weather part.
                    if (cityWeatherInfoResult.code == 0) {
                        weatherResult = cityWeatherInfoResult;
                        WeatherState.setWeather(weatherResult.response.result.weather);
                        refreshAstroWidget();
                        Log.d("QZS", "onRequestSuccess:" + weatherResult.response.result.weather);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the flag clears whether the response was used,
                // had a non-zero code, or threw.
                requesting = false;
            }
            
            @Override
            public void onRequestFail(CityWeatherInfoResult cityWeatherInfoResult) {
                requesting = false;
            }
        });
    }
    
    private boolean isCacheValid() {
        long current = System.currentTimeMillis();
        // Math.abs measures distance either way. For example, lastUpdate 1,000,000 and current
        // 900,000 give 100,000, which is below 120,000, so the cache counts as valid. An empty
        // cityName, meaning the city was never resolved, always fails.
        return !TextUtils.isEmpty(cityName) && Math.abs(current - lastUpdate) < cacheDuration;
    }
    
    private void refreshAstroWidget() {
        WidgetAstroBaseProvider.updateWidgets(getApplicationContext(), 3);
    }
}
