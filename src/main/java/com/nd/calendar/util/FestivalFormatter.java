/*
 * Joins the non-empty festival names in the order solar term (only when withSolarTerm is true),
 * lunar, solar, with single spaces; the date argument is not used.
 */
package com.nd.calendar.util;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.FestivalInfo;

/**
 * 节日摘要行：节气、农历节日、公历节日以空格相连，没有时为空串
 */
public class FestivalFormatter {
	public static String format(FestivalInfo info, DateInfo date, boolean withSolarTerm) {
		StringBuilder sb = new StringBuilder();
		if (withSolarTerm) {
			append(sb, info.strJqFtv);
		}
		append(sb, info.strNlFtv);
		append(sb, info.strGlFtv);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String name) {
		// Null and empty names are skipped, and a space goes only between two names, so a term and
		// a solar festival with no lunar one give "A B".
		if (name != null && name.length() > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(name);
		}
	}
}
