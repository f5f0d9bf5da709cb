/*
 * Mutable date-time value with the month counted from 1 to 12, built from a Date, another
 * DateInfo, year-month-day numbers, or text plus a pattern. Constructors fill the fields through
 * setDate or load, and toDate and toDateByYMD turn them back into a Date in the default time zone.
 * Day comparisons go through an integer yyyymmdd key, and the format methods pass the fields to
 * String.format in a fixed order.
 */
package com.ralrazo.CommData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期信息：公历日期（或农历日期，isRunYue 为闰月标志）与时间
 */
public class DateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int year;
	public int month; // 1-12
	public int day;
	public int hour;
	public int minute;
	public int second;
	public boolean isRunYue;

	/** 当前时间 */
	public DateInfo() {
		this(new Date());
	}

	public DateInfo(Date date) {
		setDate(date);
	}

	public DateInfo(DateInfo other) {
		load(other);
	}

	/**
	 * Time fields stay 0 and isRunYue stays false here.
	 */
	public DateInfo(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** 按格式解析文本，解析失败时为当前时间 */
	public DateInfo(String text, String pattern) {
		Date date;
		try {
			// Any failure, including null text or a bad pattern, falls back to the current time.
			date = new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e) {
			date = new Date();
		}
		setDate(date);
	}

	private void setDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	/** 复制另一个日期的全部字段 */
	public void load(DateInfo other) {
		year = other.year;
		month = other.month;
		day = other.day;
		hour = other.hour;
		minute = other.minute;
		second = other.second;
		isRunYue = other.isRunYue;
	}

	public Date toDate() {
		Calendar c = Calendar.getInstance();
		// clear resets the milliseconds, so equal fields always give equal Dates.
		c.clear();
		// set takes a 0-based month; out-of-range values roll over in lenient mode, e.g. January
		// 32 becomes February 1.
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTime();
	}

	/** 当天零点 */
	public Date toDateByYMD() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	public int yearMonthDayKey() {
		// e.g. 2024-03-05 gives 20240305; the order matches calendar order while month and day
		// stay in range.
		return year * 10000 + month * 100 + day;
	}

	/**
	 * Only year, month and day count; time and isRunYue do not, so a leap month and the plain
	 * month with the same number compare equal.
	 */
	public int compareByDay(DateInfo other) {
		return Integer.compare(yearMonthDayKey(), other.yearMonthDayKey());
	}

	public boolean equalByDay(DateInfo other) {
		// A null other gives false instead of an error.
		return other != null && compareByDay(other) == 0;
	}

	public boolean isToday() {
		// Builds a fresh DateInfo for the current moment on every call.
		return equalByDay(new DateInfo());
	}

	/** 格式参数依次为 年 月 日 时 分 秒 */
	public String getDateTime(String format) {
		// The format must take six integers in this order; e.g. "%04d-%02d-%02d" gives 2024-03-05
		// and ignores the remaining arguments.
		return String.format(format, year, month, day, hour, minute, second);
	}

	/** 格式参数依次为 月 日 */
	public String getDateTimeForMouthAndDay(String format) {
		return String.format(format, month, day);
	}

	@Override
	public String toString() {
		return getDateTime("%04d-%02d-%02d %02d:%02d:%02d");
	}
}
