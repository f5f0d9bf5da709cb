/*
 * Builds lunar date texts from a Gregorian DateInfo through DateUtil and cuts the day part off
 * such texts. toDateKey, convertDateKey and getLunarText only forward to these two.
 */
package com.ralrazo.UI.tools;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.LunarInfo;
import com.nd.calendar.util.DateUtil;

/**
 * 记事按农历重复的日期键：每年重复用农历月日（如 正月初五），每月重复只用农历日（如 初五）
 */
public class DateKeyUtil {

	/** 公历日期对应的农历月日，闰月前加“闰” */
	public static String toLunarDate(DateInfo date) {
		LunarInfo info = DateUtil.getInstance().getLunarInfo(new DateInfo(date));
		// A leap month gets the "闰" prefix before the month name.
		return (info.isLeepMonth() ? "闰" : "") + info.monthname + "月" + info.dayname;
	}

	/** 农历月日文字中的日（末两个字） */
	public static String toLunarDay(String lunarDate) {
		if (lunarDate == null || lunarDate.length() < 2) {
			return lunarDate;
		}
		// Takes the last two characters, which fits day names of two characters such as 初一 to 三十:
		// 正月初五 gives 初五. Texts shorter than two, or null, come back unchanged.
		return lunarDate.substring(lunarDate.length() - 2);
	}

	public static String toDateKey(DateInfo date) {
		return toLunarDate(date);
	}

	public static String convertDateKey(String dateKey) {
		return toLunarDay(dateKey);
	}

	public static String getLunarText(DateInfo date) {
		return toLunarDate(date);
	}
}
