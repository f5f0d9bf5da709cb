/*
 * Supplies text for the fortune widgets, built from today's date as captured at construction.
 * Almanac data comes once per instance from AlmanacCache through the lazy yjc accessor and feeds
 * the date, lunar, Yi/Ji/Chong and hour-fortune getters. Festival text follows the user's festival
 * preferences. Weather is read from the first saved city plus the weather page JSON stored for it.
 * Curve and clock getters return fixed empty values, so callers keep their layout defaults.
 */
package com.ralrazo.Widget.astro;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.DayWeatherInfo;
import com.ralrazo.CommData.FestivalInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.UI.weather.WeatherPageData;
import com.ralrazo.UI.weather.WeatherPrefs;
import com.ralrazo.UI.weather.bean.BaseWeatherEntity;
import com.ralrazo.UI.weather.bean.DaysWeatherEntity;
import com.ralrazo.UI.weather.bean.NewWeatherEntity;
import com.ralrazo.UI.weather.bean.WeatherEntity;
import com.ralrazo.sync.AccountManager;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.data.CityWeatherStore;
import com.nd.calendar.util.DateUtil;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 运势小部件的数据：今天的日期、农历、节日、宜忌冲、当前时辰的吉凶（黄历引擎），第一个保存城市的天气。
 * 运势曲线和表盘图原本由本地库画出，这里没有，返回 null，小部件保留布局里的图。
 */
public class AstroDataProvider {


    private final Context context;
    private final DateInfo today;
    /**
     * Filled on first use by yjc() and reused for the rest of this instance.
     */
    private YjcInfo yjc;

    public AstroDataProvider(Context context) {
        // The application context is kept when available, so a long-lived provider does not hold
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Fixed at construction; an instance kept past midnight still reports the earlier day.
        this.today = DateUtil.getToday();
    }

    private YjcInfo yjc() {
        if (yjc == null) {
            DayDetailItem item = AlmanacCache.getInstance().loadDayInfo(today);
            // A missing day entry or almanac info becomes an empty YjcInfo, so later getters are
            // not called on null.
            yjc = item != null && item.getYjcInfo() != null ? item.getYjcInfo() : new YjcInfo();
        }
        return yjc;
    }

    /** 农历节日、公历节日、节气，先有先用；设置里关掉的一类不用（同日历的 jieriYouXian*） */
    public String getFestival(DateInfo date) {
        FestivalInfo info = DateUtil.getInstance().getFestivalInfo(date);
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // Lunar festival first, then solar festival, then solar term; each applies only when
        // non-empty and its preference is on (default on).
        if (!TextUtils.isEmpty(info.strNlFtv) && prefs.getBoolean("jieriYouXianNL", true)) {
            return info.strNlFtv;
        }
        if (!TextUtils.isEmpty(info.strGlFtv) && prefs.getBoolean("jieriYouXianXL", true)) {
            return info.strGlFtv;
        }
        // With the solar-term preference off the result is "", even when a term exists.
        return prefs.getBoolean("jieriYouXianJQ", true) ? info.strJqFtv : "";
    }

    /** {当前时辰的吉凶, "HH:mm"} */
    public String[] getTimeState() {
        Calendar now = Calendar.getInstance();
        // Two-hour branches starting at 23:00: hour 23 gives 24/2 % 12 = 0, hour 0 gives 0, hour 1
        // gives 1, hour 13 gives 7.
        int index = ((now.get(Calendar.HOUR_OF_DAY) + 1) / 2) % 12;
        String state = "";
        ArrayList<String> jiXiong = yjc().getArrayJiXiong();
        // A list shorter than the index leaves the state empty.
        if (jiXiong != null && index < jiXiong.size()) {
            String item = jiXiong.get(index);
            int open = item.indexOf('(');
            int close = item.indexOf(')');
            // An item of the form "x(y)" yields "y"; without a matching pair the whole item is
            // used.
            state = open >= 0 && close > open ? item.substring(open + 1, close) : item;
        }
        return new String[]{state, new SimpleDateFormat("HH:mm", Locale.CHINA).format(now.getTime())};
    }

    /** {宜, 忌, 冲} */
    public String[] getYiJiChong() {
        return new String[]{yjc().getStrYi(), yjc().getStrJi(), yjc().getStrChong()};
    }

    /** {宜, 忌} */
    public String[] getYiJi() {
        return new String[]{yjc().getStrYi(), yjc().getStrJi()};
    }

    /**
     * 4x3（1）：{"M月d日", 星期, 农历月日}；4x2（2）：{"yyyy.MM.dd", 星期, 节气或农历月日}
     */
    public String[] getDateParts(int widgetType) {
        String week = DateUtil.getWeekName(today);
        // Lunar month and day strings joined with no separator.
        String lunar = yjc().getStrNongliMonth() + yjc().getStrNongliDay();
        if (widgetType == 2) {
            String jieqi = PreferenceHelper.getInstance(context).getBoolean("jieriYouXianJQ", true)
                    ? DateUtil.getInstance().getFestivalInfo(today).strJqFtv : "";
            // Month 3, day 5 give the "MM.dd" part ".03.05"; the third field shows the solar term
            // when one exists and is enabled, otherwise the lunar date.
            return new String[]{String.format(Locale.CHINA, "%d.%02d.%02d", today.year, today.month, today.day), week,
                    TextUtils.isEmpty(jieqi) ? lunar : jieqi};
        }
        // Every type other than 2, not only 1, takes this short form.
        return new String[]{today.month + "月" + today.day + "日", week, lunar};
    }

    /** {干支年, 干支月, 干支日} */
    public String[] getLunarDate() {
        return new String[]{yjc().getStrTianGanYear(), yjc().getStrTianGanMonth(), yjc().getStrTianGanDay()};
    }

    /** 生肖年，如 "马" */
    public String getLunarYear() {
        // Answered by AlmanacCache, not by the cached YjcInfo.
        return AlmanacCache.getInstance().getShenxiao(today);
    }

    public String getCurvePath() {
        // Always null, so callers keep the image in their layout.
        return null;
    }

    public String getCurveKey() {
        // Always empty, like getSportName below.
        return "";
    }

    public String getClockPath() {
        // Always null, so the layout's clock image stays.
        return null;
    }

    public String getSportName() {
        return "";
    }

    /** 第一个保存的城市，带上天气页为它保存的实时天气和今天的温度；没有城市时是空的 CityWeatherInfo */
    public CityWeatherInfo getCityWeather() {
        List<CityWeatherInfo> cities = new ArrayList<>();
        new CityWeatherStore(context).loadCityList(context, cities);
        // A null first entry is treated like an empty list.
        CityWeatherInfo city = cities.isEmpty() || cities.get(0) == null ? new CityWeatherInfo() : cities.get(0);
        // The weather page is stored under KEY_PAGE plus the city code; parse may give null, in
        // which case no card is read.
        WeatherPageData page = WeatherPageData.parse(WeatherPrefs.getString(context, UpdateWeatherService.KEY_PAGE + city.getCityCode()));
        // Built with Locale.US so the digits match the page's date strings, e.g. "yyyy-03-05".
        String date = String.format(Locale.US, "%d-%02d-%02d", today.year, today.month, today.day);
        for (BaseWeatherEntity card : page != null ? page.entities : new ArrayList<BaseWeatherEntity>()) {
            if (card instanceof NewWeatherEntity && ((NewWeatherEntity) card).weather != null && ((NewWeatherEntity) card).weather.today != null) {
                WeatherEntity.Today now = ((NewWeatherEntity) card).weather.today;
                city.realTimeWeather.nowWeather = now.climate;
                // dayid、nightid 是从 1 起的图标序号
                city.realTimeWeather.weatherCode = (city.isNight() ? now.nightid : now.dayid) - 1;
                city.realTimeWeather.temp = now.temp;
            } else if (card instanceof DaysWeatherEntity && ((DaysWeatherEntity) card).future != null) {
                // 第 0 项是昨天（页面没有），第 1 项是今天
                city.weatherInfo.days.add(new DayWeatherInfo.DayInfo());
                for (DaysWeatherEntity.Day day : ((DaysWeatherEntity) card).future) {
                    if (date.equals(day.date)) {
                        DayWeatherInfo.DayInfo info = new DayWeatherInfo.DayInfo();
                        // Stored as "low~high", e.g. "12~20".
                        info.tempOrg = day.low + "~" + day.high;
                        city.weatherInfo.days.add(info);
                    }
                }
            }
        }
        return city;
    }

    /** 当前账号保存的个人资料是男性 */
    public boolean isMale() {
        PeopleInfo people = AdControl.getInstance(context).getPeopleInfoManager().getPeopleInfo(AccountManager.getUserId());
        // False when no profile exists for the current user id or its sex is not "男".
        return people != null && "男".equals(people.sSex);
    }
}
