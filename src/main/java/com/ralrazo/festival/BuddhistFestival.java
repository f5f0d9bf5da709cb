/*
 * Looks up Buddhist festivals for a solar date by converting it to the lunar calendar and matching
 * lunar month and day against two static tables. Each table value packs two names separated by
 * "#". getFestivalName returns the packed string, or an empty string when nothing matches.
 * getShortName and getFullName return the part after or before the "#".
 */
package com.ralrazo.festival;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ralrazo.CommData.DateInfo;
import com.nd.calendar.util.DateUtil;

public class BuddhistFestival {

	/**
	 * Keyed by lunar month * 100 + day, so 415 means month 4, day 15.
	 */
	private static final SparseArray<String> festivalsByDate = new SparseArray<String>() {
		{
			put(101, "\u5f25\u52d2\u4f5b\u5723\u8bde#\u5f25\u52d2\u4f5b");
			put(106, "\u5b9a\u5149\u4f5b\u5723\u8bde#\u5b9a\u5149\u4f5b");
			put(208, "\u91ca\u8fe6\u725f\u5c3c\u4f5b\u51fa\u5bb6#\u91ca\u8fe6\u725f\u5c3c");
			put(215, "\u91ca\u8fe6\u725f\u5c3c\u4f5b\u6d85\u76d8#\u91ca\u8fe6\u725f\u5c3c");
			put(219, "\u89c2\u4e16\u97f3\u83e9\u8428\u5723\u8bde#\u89c2\u4e16\u97f3");
			put(221, "\u666e\u8d24\u83e9\u8428\u5723\u8bde#\u666e\u8d24\u83e9\u8428");
			put(316, "\u51c6\u63d0\u83e9\u8428\u5723\u8bde#\u51c6\u63d0\u83e9\u8428");
			put(404, "\u6587\u6b8a\u83e9\u8428\u5723\u8bde#\u6587\u6b8a\u83e9\u8428");
			put(408, "\u91ca\u8fe6\u725f\u5c3c\u4f5b\u5723\u8bde#\u91ca\u8fe6\u725f\u5c3c");
			put(415, "\u4f5b\u5409\u7965\u65e5\u2014\u91ca\u8fe6\u725f\u5c3c\u4f5b\u8bde\u751f\u3001\u6210\u9053\u3001\u6d85\u76d8\u4e09\u671f\u540c\u4e00\u5e86(\u5373\u5357\u4f20\u4f5b\u6559\u56fd\u5bb6\u7684\u536b\u585e\u8282)#\u4f5b\u5409\u7965\u65e5");
			put(428, "\u836f\u738b\u83e9\u8428\u5723\u8bde#\u836f\u738b\u83e9\u8428");
			put(513, "\u4f3d\u84dd\u83e9\u8428\u5723\u8bde#\u4f3d\u84dd\u83e9\u8428");
			put(603, "\u97e6\u9a6e\u83e9\u8428\u5723\u8bde#\u97e6\u9a6e\u83e9\u8428");
			put(619, "\u89c2\u4e16\u97f3\u83e9\u8428\u6210\u9053#\u89c2\u4e16\u97f3");
			put(713, "\u5927\u52bf\u81f3\u83e9\u8428\u5723\u8bde#\u5927\u52bf\u81f3");
			put(715, "\u76c2\u5170\u76c6\u8282#\u76c2\u5170\u76c6\u8282");
			put(721, "\u666e\u5eb5\u7956\u5e08\u5723\u8bde#\u666e\u5eb5\u7956\u5e08");
			put(724, "\u9f99\u6811\u83e9\u8428\u5723\u8bde#\u9f99\u6811\u83e9\u8428");
			put(822, "\u71c3\u706f\u53e4\u4f5b\u5723\u8bde#\u71c3\u706f\u53e4\u4f5b");
			put(919, "\u89c2\u4e16\u97f3\u83e9\u8428\u51fa\u5bb6\u7eaa\u5ff5\u65e5#\u89c2\u4e16\u97f3");
			put(1005, "\u8fbe\u6469\u7956\u5e08\u5723\u8bde#\u8fbe\u6469\u7956\u5e08");
			put(1117, "\u963f\u5f25\u9640\u4f5b\u5723\u8bde#\u963f\u5f25\u9640\u4f5b");
			put(1208, "\u91ca\u8fe6\u725f\u5c3c\u6210\u9053\u65e5#\u91ca\u8fe6\u725f\u5c3c");
			put(1229, "\u534e\u4e25\u83e9\u8428\u5723\u8bde#\u534e\u4e25\u83e9\u8428");
		}
	};

	// 农历月末（大月三十、小月廿九）的节日，按月份索引
	private static final SparseArray<String> festivalsByMonth = new SparseArray<String>() {
		{
			put(7, "\u5730\u85cf\u83e9\u8428\u5723\u8bde#\u5730\u85cf\u83e9\u8428");
			put(9, "\u836f\u5e08\u4f5b\u5723\u8bde#\u836f\u5e08\u4f5b");
		}
	};

	public static String getFestivalName(DateInfo date) {
		DateInfo lunarDate = DateUtil.getInstance().solarToLunar(date);
		// Dates in a leap lunar month never get a festival, even if their month and day match a
		// key.
		if (lunarDate.isRunYue) {
			return "";
		}

		String name = festivalsByDate.get(lunarDate.month * 100 + lunarDate.day);
		// Only day 29 or 30 can be a month's last day, so the month-end table is checked only
		// then, and only when the day equals the month's length. For example, day 29 of a 29-day
		// seventh month matches entry 7, but day 29 of a 30-day month does not.
		if (name == null && lunarDate.day >= 29) {
			int lunarDays = DateUtil.getInstance().getLunarMonthDays(lunarDate.year, lunarDate.month);
			if (lunarDays == lunarDate.day) {
				name = festivalsByMonth.get(lunarDate.month);
			}
		}

		// Callers get an empty string, never null, when no festival applies.
		if (name == null) {
			name = "";
		}

		return name;
	}

	public static String getShortName(String festivalName) {
		String result = festivalName;
		if (TextUtils.isEmpty(result)) {
			result = "";
		} else {
			String[] names = festivalName.split("#");
			// A string without "#" has one part and is returned unchanged; for example, "A#B"
			// gives "B".
			if (names.length > 1) {
				result = names[1];
			}
		}

		return result;
	}

	public static String getFullName(String festivalName) {
		String result = festivalName;
		if (TextUtils.isEmpty(result)) {
			result = "";
		} else {
			String[] names = festivalName.split("#");
			// "A#B" gives "A"; a null or empty input gives an empty string.
			if (names.length > 1) {
				result = names[0];
			}
		}

		return result;
	}
}
