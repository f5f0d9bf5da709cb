/*
 * Lunar date text holder; strings start empty, and the leap flag is kept apart from the month
 * name.
 */
package com.ralrazo.CommData;

/**
 * 农历日期的文字：月名（正…腊，不含“月”与“闰”）、日名（初一…）、生肖
 */
public class LunarInfo {
	public String monthname = "";
	public String dayname = "";
	public String shenxiao = "";
	public boolean leapMonth;

	public boolean isLeepMonth() {
		return leapMonth;
	}

	public String getMonthname() {
		return monthname;
	}

	public String getDayname() {
		return dayname;
	}
}
