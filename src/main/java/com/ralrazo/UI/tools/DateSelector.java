/*
 * Base for date pickers that are set by a command of 0 for Gregorian or 1 for lunar, with lunar
 * name tables and a builder for one year's month list.
 */
package com.ralrazo.UI.tools;

import com.ralrazo.CommData.DateInfo;
import com.nd.calendar.util.DateUtil;

/**
 * 日期选择器：command 0 为公历，1 为农历
 */
public abstract class DateSelector {

	public interface OnDateChangedListener {
		void onDateChanged(int command, DateInfo date);
	}

	/**
	 * Index 0 is day 1, so lunar day d uses index d - 1.
	 */
	public static final String[] LUNAR_DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
			"初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四",
			"廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	static final String[] LUNAR_MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	public abstract void setDate(int command, DateInfo date);

	/**
	 * 农历年的月名，有闰月时闰X月排在X月之后（13个）
	 */
	public static String[] getLunarMonthNames(int year) {
		// A leap of 4 gives 正月 to 四月, then 闰四月, then 五月 to 腊月, 13 names; a leap of 0 or less gives
		// the 12 plain names.
		int leap = DateUtil.getInstance().getLeapMonth(year);
		String[] names = new String[leap > 0 ? 13 : 12];
		int n = 0;
		for (int i = 0; i < LUNAR_MONTHS.length; i++) {
			names[n++] = LUNAR_MONTHS[i] + "月";
			if (i + 1 == leap) {
				names[n++] = "闰" + LUNAR_MONTHS[i] + "月";
			}
		}
		return names;
	}
}
