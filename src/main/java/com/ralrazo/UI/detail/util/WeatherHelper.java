/*
 * Answers questions about the stored day-by-day weather for a key, fetching the list from the
 * WeatherDataStore singleton anew on every call.
 */
package com.ralrazo.UI.detail.util;

import android.content.Context;

import com.ralrazo.UI.weather.data.WeatherDataStore;
import com.ralrazo.UI.weather.data.WeatherFormatter;
import com.ralrazo.CommData.DayWeatherInfo;

import java.util.List;

public class WeatherHelper {

	public WeatherHelper(Context context) {
	}

	public static String getWeatherSummary(Context context, String p_weather) {
		List<DayWeatherInfo> list = WeatherDataStore.getInstance(context).getWeatherDays(p_weather);

		// Returns the formatted days, or an empty string when the store gives null or an empty
		// list.
		if(null != list && list.size() > 0)
			return WeatherFormatter.format(list);
		else
			return "";
	}
	
	
	public static boolean hasWeather(Context context,String p_weather){
		List<DayWeatherInfo> list = WeatherDataStore.getInstance(context).getWeatherDays(p_weather);
		// True when the store returns at least one day for the key.
		return (list.size() > 0);
	}
	
	public static int getWeatherFlag(Context context, String p_weather) {
		
		List<DayWeatherInfo> list = WeatherDataStore.getInstance(context).getWeatherDays(p_weather);
		// Returns 0 as soon as any day's flag is "0", 1 when days exist but none is flagged "0",
		// and 2 when the list is empty.
		if (list.size() > 0) {

			for (int iii = 0; iii < list.size(); iii++) {
				DayWeatherInfo oneDay = list.get(iii);
				String flag = oneDay.getFlag();

				if (flag.equals("0")) {
					return 0;
				}
			}

			return 1;
		}else{
			return 2;
		}
		
	}

}
