/*
 * Stores the user's city list as Gson JSON in the private preferences file city_weather, and maps
 * numeric weather codes to day or night icon resources. loadCityList appends the decoded list to
 * the caller's list, and saveCityList replaces the stored JSON asynchronously. The icon overloads
 * all end in getWeatherIcon(int, boolean). The text overload first turns a weather name into its
 * position in WEATHER_NAMES when the code is out of range. isDaytime compares clock minutes only
 * and ignores the date.
 */
package com.nd.calendar.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.UI.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 保存的城市列表，以及天气代码到图标的对应。
 */
public class CityWeatherStore {
    private static final String PREFS = "city_weather";
    private static final String KEY_CITIES = "cities";

    /** 天气代码（0-41）的名称，与天气页的顺序相同 */
    private static final String[] WEATHER_NAMES = {"晴", "多云", "阴", "雾", "大雾", "霾", "小雨", "中雨", "大雨", "暴雨",
            "大暴雨", "特大暴雨", "阵雨", "冻雨", "雷阵雨", "雷阵雨伴有冰雹", "冰雹", "雨夹雪", "小雪", "中雪", "大雪", "暴雪",
            "阵雪", "浮尘", "扬沙", "沙尘暴", "强沙尘暴", "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨",
            "小到中雪", "中到大雪", "大到暴雪", "风", "大风", "飓风", "热带风暴", "龙卷风", "热", "冷"};

    private final Context mContext;

    public CityWeatherStore(Context context) {
        // The application context is kept when available, so the store does not hold an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 把保存的城市加入 out */
    public void loadCityList(Context context, List<CityWeatherInfo> out) {
        String json = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CITIES, null);
        // Nothing is added when no list was saved. out is appended to and not cleared, so calling
        // this twice duplicates the entries.
        if (json != null) {
            List<CityWeatherInfo> cities = new Gson().fromJson(json, new TypeToken<List<CityWeatherInfo>>() {
            }.getType());
            if (cities != null) {
                out.addAll(cities);
            }
        }
    }

    /** 保存城市列表（天气页把定位到的城市存为 GPS 城市） */
    public void saveCityList(List<CityWeatherInfo> cities) {
        // apply writes in the background, but a load right afterwards in this process already sees
        // the new JSON.
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CITIES, new Gson().toJson(cities)).apply();
    }

    public static int getWeatherIcon(int code, boolean night) {
        // Codes group by range: 0 and 40 sunny, 1 cloudy, 2 and 41 overcast, 3-5 and 23-26 fog,
        // 6-16 and 27-31 rain, 17-22 and 32-34 snow, 35-39 wind. Only sunny and cloudy have night
        // variants.
        if (code == 0 || code == 40) {
            return night ? R.drawable.weather_icon_sunny_night : R.drawable.weather_icon_sunny;
        } else if (code == 1) {
            return night ? R.drawable.weather_icon_cloudy_night : R.drawable.weather_icon_cloudy;
        } else if (code == 2 || code == 41) {
            return R.drawable.weather_icon_overcast;
        } else if ((code >= 3 && code <= 5) || (code >= 23 && code <= 26)) {
            return R.drawable.weather_icon_fog;
        } else if ((code >= 6 && code <= 16) || (code >= 27 && code <= 31)) {
            return R.drawable.weather_icon_rain;
        } else if ((code >= 17 && code <= 22) || (code >= 32 && code <= 34)) {
            return R.drawable.weather_icon_snow;
        } else if (code >= 35 && code <= 39) {
            return R.drawable.weather_icon_wind;
        }
        // Any other code, including negatives and values above 41, falls back to the sunny icon.
        return night ? R.drawable.weather_icon_sunny_night : R.drawable.weather_icon_sunny;
    }

    /** 按白天标志取图标 */
    public static int getWeatherIcon(boolean daytime, int code) {
        // The daytime flag is inverted into the night flag that the main overload takes.
        return getWeatherIcon(code, !daytime);
    }

    /** 代码不在 0-41 之内时按天气名称找代码 */
    public static int getWeatherIcon(String text, int code, boolean night) {
        // The name lookup runs only for out-of-range codes. For example, code -1 with text 小雨
        // becomes 6 and gives the rain icon. An unknown name keeps the code and so gets the sunny
        // fallback.
        if ((code < 0 || code >= WEATHER_NAMES.length) && text != null) {
            for (int i = 0; i < WEATHER_NAMES.length; i++) {
                if (text.equals(WEATHER_NAMES[i])) {
                    code = i;
                    break;
                }
            }
        }
        return getWeatherIcon(code, night);
    }

    /** 轻简版的图标（与普通版相同的图） */
    public static int getLightWeatherIcon(boolean daytime, int code) {
        return getWeatherIcon(daytime, code);
    }

    /** now 的时刻在日出和日落之间；缺少日出或日落时算作白天 */
    public static boolean isDaytime(Date now, Date sunrise, Date sunset) {
        if (sunrise == null || sunset == null) {
            return true;
        }
        int minutes = minutesOfDay(now);
        // Sunrise is inclusive and sunset exclusive, counted in minutes since midnight in the
        // default time zone. For example, sunrise 06:10 is 370 and sunset 18:45 is 1125, so 18:45
        // counts as night. A sunset earlier than sunrise makes every time night.
        return minutes >= minutesOfDay(sunrise) && minutes < minutesOfDay(sunset);
    }

    private static int minutesOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }
}
