/*
 * Hands the week-of-year calculation to the DateUtil singleton, passing the mondayFirst flag and
 * the date straight through.
 */
package com.nd.calendar.helper;

import android.content.Context;

import com.nd.calendar.util.DateUtil;
import com.ralrazo.CommData.DateInfo;

/**
 * 一年中的第几周
 */
public class WeekHelper {
	public static int getWeekOfYear(boolean mondayFirst, DateInfo date, Context context) {
		return DateUtil.getInstance().getWeekNumber(mondayFirst, date);
	}
}
