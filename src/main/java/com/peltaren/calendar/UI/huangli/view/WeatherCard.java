/*
 * Shows a weather summary card: temperature, city, description, an optional alarm with icon, an
 * air-quality level icon, and today's and tomorrow's temperatures and icons. bindViews looks up
 * every view once, and showWeather makes the card visible and fills all of them from a
 * WeatherInfo. Several fields are strings that are parsed as integers during display.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.CommData.PMIndex;
import com.ralrazo.UI.R;
import com.ralrazo.utils.image.ImageLoader;
import com.peltaren.calendar.UI.huangli.model.WeatherInfo;
import com.nd.calendar.data.AqiIconResolver;
import com.nd.calendar.data.CityWeatherStore;

public class WeatherCard {
    View rootView;
    Context context;

    TextView temperatureText;
    TextView cityText;
    TextView descriptionText;
    TextView alarmText;
    ImageView alarmIcon;
    ImageView aqiIcon;
    TextView aqiText;
    ImageView todayIcon;
    TextView todayText;
    ImageView tomorrowIcon;
    TextView tomorrowText;

    private WeatherInfo weatherInfo;

    public WeatherCard(Context context, View rootView) {
        this.context = context;
        this.bindViews(rootView);
    }

    public void bindViews(View rootView){
        this.rootView = rootView;
        temperatureText = (TextView) rootView.findViewById(R.id.huanli_temperature);
        cityText = (TextView) rootView.findViewById(R.id.huanli_city);
        descriptionText = (TextView) rootView.findViewById(R.id.huanli_description);
        alarmText = (TextView) rootView.findViewById(R.id.huanli_alarm);
        alarmIcon = (ImageView) rootView.findViewById(R.id.huanli_alarm_icon);
        aqiText = (TextView) rootView.findViewById(R.id.huanli_aqi);
        aqiIcon = (ImageView) rootView.findViewById(R.id.huanli_aqi_icon);
        todayIcon = (ImageView) rootView.findViewById(R.id.today_icon);
        todayText = (TextView) rootView.findViewById(R.id.today);
        tomorrowIcon = (ImageView) rootView.findViewById(R.id.tomorrow_icon);
        tomorrowText = (TextView) rootView.findViewById(R.id.tomorrow);
    }

    public void showWeather(WeatherInfo weatherInfo){
        // Each call makes the card visible. weatherInfo must be non-null because its fields are
        // read without a check.
        this.rootView.setVisibility(View.VISIBLE);
        this.weatherInfo = weatherInfo;

        temperatureText.setText(weatherInfo.temperature + "°");
        cityText.setText(weatherInfo.cityName);
        descriptionText.setText(weatherInfo.description);
        // An empty alarm title hides the alarm text and icon with INVISIBLE, so they keep their
        // layout space.
        if (TextUtils.isEmpty(weatherInfo.alarmTitle)) {
            alarmText.setVisibility(View.INVISIBLE);
            alarmIcon.setVisibility(View.INVISIBLE);
        } else {
            alarmText.setVisibility(View.VISIBLE);
            alarmIcon.setVisibility(View.VISIBLE);
            alarmText.setText(weatherInfo.alarmTitle);
            // The alarm code is converted to a string key for the icon lookup. A placeholder
            // drawable is shown until the resource loads.
            int alarmIconRes = AqiIconResolver.getInstance(context).getIconRes("" + weatherInfo.alarmCode);
            ImageLoader.with(alarmIcon)
                    .setPlaceholder(R.drawable.living_default)
                    .loadResource(alarmIconRes)
                    .into(alarmIcon);
        }
        // aqi is parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException.
        // The returned level is 1-based, so level 1 selects index 0 of both icon arrays.
        int pmIndex = PMIndex.getGovAirGrdLevel(Integer.valueOf(weatherInfo.aqi));
        aqiIcon.setImageResource(ComDataDef.PM_ICON[pmIndex - 1]);
        aqiIcon.setBackgroundResource(ComDataDef.PM_ICON_BG[pmIndex - 1]);
        // Value and quality are joined with no separator, so an aqi of "75" is shown immediately
        // followed by the quality text.
        aqiText.setText(weatherInfo.aqi + weatherInfo.quality);
        todayText.setText(weatherInfo.todayTemperature);
        tomorrowText.setText(weatherInfo.tomorrowTemperature);

        // Both weather codes are parsed as integers, so a non-numeric code throws before the icon
        // is set.
        int todayIconRes = CityWeatherStore.getWeatherIcon(Integer.valueOf(weatherInfo.todayWeatherCode).intValue(), false);
        todayIcon.setImageResource(todayIconRes);
        int tomorrowIconRes = CityWeatherStore.getWeatherIcon(Integer.valueOf(weatherInfo.tomorrowWeatherCode).intValue(), false);
        tomorrowIcon.setImageResource(tomorrowIconRes);
    }
}
