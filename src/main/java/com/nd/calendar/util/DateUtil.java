/*
 * Converts DateInfo values to the lunar library's Solar and Lunar types and back, giving weekdays,
 * week numbers, lunar dates, festivals, solar terms and the fortune of each two-hour period. The
 * single instance holds no state; methods that need no instance are static. DateInfo months run
 * from 1 to 12 and pass straight to the library. The library marks a leap lunar month with a
 * negative month number. That sign is turned into a flag on the way out and back into a sign on
 * the way in.
 */
package com.nd.calendar.util;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.SolarWeek;
import com.nlf.calendar.util.SolarUtil;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.FestivalInfo;
import com.ralrazo.CommData.LunarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公历/农历换算、节日节气、星期与周数，由 cn.6tail:lunar 计算
 */
public class DateUtil {
	/**
	 * Stateless shared instance; getInstance and getLunarCalendar both return it.
	 */
	private static final DateUtil instance = new DateUtil();

	private DateUtil() {
	}

	public static DateUtil getInstance() {
		return instance;
	}

	public static DateUtil getLunarCalendar() {
		return instance;
	}

	/** 今天，时间为 0 */
	public static DateInfo getToday() {
		// DateInfo's no-arg constructor holds the current moment, as getNow also relies on;
		// zeroing the time leaves today at midnight.
		DateInfo today = new DateInfo();
		today.hour = 0;
		today.minute = 0;
		today.second = 0;
		return today;
	}

	/** 当前日期与时间 */
	public static DateInfo getNow() {
		return new DateInfo();
	}

	public static DateInfo getNowDateInfo() {
		return new DateInfo();
	}

	static Solar solar(DateInfo date) {
		// Unlike getWeekday and getFestivalInfo, this conversion also passes the time of day to
		// the library.
		return Solar.fromYmdHms(date.year, date.month, date.day, date.hour, date.minute, date.second);
	}

	static Lunar lunar(DateInfo date) {
		return solar(date).getLunar();
	}

	/** 0 为星期日 … 6 为星期六 */
	public static int getWeekday(DateInfo date) {
		// Solar.getWeek numbers the days with Sunday as 0.
		return Solar.fromYmd(date.year, date.month, date.day).getWeek();
	}

	public static int getWeekFlag(DateInfo date) {
		return getWeekday(date);
	}

	public static int getDaysInMonth(int year, int month) {
		return SolarUtil.getDaysOfMonth(year, month);
	}

	/** 如 星期一 */
	public static String getWeekName(DateInfo date) {
		// getWeekInChinese returns a single character, so a Sunday gives "星期日".
		return "星期" + Solar.fromYmd(date.year, date.month, date.day).getLunar().getWeekInChinese();
	}

	/** 黄历提示行开头的日期文字（星期） */
	public static String getDateText(DateInfo date) {
		return getWeekName(date);
	}

	/** 农历日期文字，如 农历闰二月初一 */
	public static String getDateDescription(DateInfo date) {
		Lunar l = lunar(date);
		return "农历" + l.getMonthInChinese() + "月" + l.getDayInChinese();
	}

	/** 主要公历节日在日历格中显示的短名；不是主要节日时为 null */
	public static String getFestivalByName(DateInfo date, String solarFestival) {
		if (solarFestival == null) {
			return null;
		}
		if ("元旦节".equals(solarFestival)) {
			return "元旦";
		}
		if ("国庆节".equals(solarFestival)) {
			return "国庆";
		}
		String[] majors = { "情人节", "妇女节", "植树节", "愚人节", "劳动节", "青年节", "儿童节", "万圣节", "圣诞节" };
		for (String name : majors) {
			if (name.equals(solarFestival)) {
				return name;
			}
		}
		return null;
	}

	/** 农历信息；月名不含“月”“闰”，闰月由 isLeepMonth 给出 */
	public LunarInfo getLunarInfo(DateInfo date) {
		Lunar l = lunar(date);
		LunarInfo info = new LunarInfo();
		// The leap marker is removed from the name and carried by the sign of getMonth instead;
		// "闰二" becomes "二" with leapMonth true.
		info.monthname = l.getMonthInChinese().replace("闰", "");
		info.dayname = l.getDayInChinese();
		info.shenxiao = l.getYearShengXiao();
		info.leapMonth = l.getMonth() < 0;
		return info;
	}

	public LunarInfo getDayLunarInfo(DateInfo date) {
		return getLunarInfo(date);
	}

	/** 公历转农历，闰月时 isRunYue 为 true */
	public DateInfo solarToLunar(DateInfo date) {
		Lunar l = lunar(date);
		DateInfo result = new DateInfo(date);
		result.year = l.getYear();
		// For a leap second month the library returns -2, which becomes month 2 with isRunYue
		// true.
		result.month = Math.abs(l.getMonth());
		result.day = l.getDay();
		result.isRunYue = l.getMonth() < 0;
		return result;
	}

	public DateInfo toLunar(DateInfo date) {
		return solarToLunar(date);
	}

	/** 农历转公历；该月没有这一天时抛出 IllegalArgumentException */
	public DateInfo toSolar(DateInfo lunar) {
		// The leap flag is turned back into a negative month, the form that Lunar.fromYmd expects.
		Solar s = Lunar.fromYmd(lunar.year, lunar.isRunYue ? -lunar.month : lunar.month, lunar.day).getSolar();
		DateInfo result = new DateInfo(lunar);
		result.year = s.getYear();
		result.month = s.getMonth();
		result.day = s.getDay();
		// A solar date has no leap month, so the flag copied from the lunar input is cleared.
		result.isRunYue = false;
		return result;
	}

	/** 该农历年的闰月，0 为无闰月 */
	public int getLeapMonth(int lunarYear) {
		return LunarYear.fromYear(lunarYear).getLeapMonth();
	}

	/** 农历月的天数（29 或 30），闰月以负数月份表示 */
	public int getLunarMonthDays(int lunarYear, int lunarMonth) {
		return LunarMonth.fromYm(lunarYear, lunarMonth).getDayCount();
	}

	/** 一年中的第几周 */
	public int getWeekNumber(boolean mondayFirst, DateInfo date) {
		// SolarWeek takes the first day of the week as 1 for Monday and 0 for Sunday.
		return SolarWeek.fromYmd(date.year, date.month, date.day, mondayFirst ? 1 : 0).getIndexInYear();
	}

	/** 公历节日、农历节日与节气，没有时为空串 */
	public FestivalInfo getFestivalInfo(DateInfo date) {
		Solar s = Solar.fromYmd(date.year, date.month, date.day);
		Lunar l = s.getLunar();
		FestivalInfo info = new FestivalInfo();
		info.strJqFtv = l.getJieQi();
		List<String> solarFestivals = s.getFestivals();
		if (!solarFestivals.isEmpty()) {
			// Only the first solar festival is kept.
			info.strGlFtv = solarFestivals.get(0);
		}
		// The list is copied so that getOtherFestivals can be appended without changing the
		// library's list. Main lunar festivals come first, so the first entry prefers them.
		List<String> lunarFestivals = new ArrayList<String>(l.getFestivals());
		lunarFestivals.addAll(l.getOtherFestivals());
		if (!lunarFestivals.isEmpty()) {
			info.strNlFtv = lunarFestivals.get(0);
		}
		return info;
	}

	/** 当天全部节日（公历、农历及其他纪念日），以逗号分隔；没有时为空串 */
	public String getDetailText(DateInfo date) {
		Solar s = Solar.fromYmd(date.year, date.month, date.day);
		Lunar l = s.getLunar();
		// Order: lunar festivals, solar festivals, other lunar days, other solar days; joined with
		// ',' and no spaces.
		List<String> names = new ArrayList<String>(l.getFestivals());
		names.addAll(s.getFestivals());
		names.addAll(l.getOtherFestivals());
		names.addAll(s.getOtherFestivals());
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(name);
		}
		return sb.toString();
	}

	/**
	 * 十三个时辰（早子时 … 亥时、晚子时）的值神与吉凶，如 “青龙(吉)”
	 */
	public List<String> getHourFortuneList(DateInfo date) {
		List<String> list = new ArrayList<String>();
		for (LunarTime time : Solar.fromYmd(date.year, date.month, date.day).getLunar().getTimes()) {
			// Each entry is the period's deity name followed by its luck in parentheses.
			list.add(time.getTianShen() + "(" + time.getTianShenLuck() + ")");
		}
		return list;
	}
}
