/*
 * Computes almanac data locally. fillYjcInfo turns one Gregorian date into a filled YjcInfo using
 * the lunar library. The explain and lucky-group queries search two tab-separated asset tables
 * that are read once and cached. queryLuckyDates walks a date range one day at a time and reuses
 * fillYjcInfo for each matching day. fill links a code-0 explain row to its group in the lucky
 * table, so both tables must spell items the same way.
 */
package com.ralrazo.Control;

import android.content.Context;
import android.text.TextUtils;

import com.nd.calendar.data.CityWeatherStore;
import com.nd.calendar.holiday.HolidayManager;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HolidayInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.YjcInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * 本地黄历引擎：每日宜忌、时辰吉凶、名词解释、吉日查询与节假日。
 * 历法由 cn.6tail:lunar 计算，名词解释与吉日分类读自 assets/almanac/。
 */
public class CalendarManager {
	/** 名词解释的分类代码 */
	private static final int EXPLAIN_YIJI = 0;
	private static final int EXPLAIN_NOUN = 1;
	/**
	 * Lookups with code 13 also match rows of code 15; see sameCode.
	 */
	private static final int EXPLAIN_HOUR_GOD = 13;
	private static final int EXPLAIN_DAY_GOD = 15;

	private final Context context;
	private final CityWeatherStore cityWeatherStore;
	private final HolidayManager holidayManager;
	/**
	 * Cached tables, filled lazily by explainRows and luckyRows; null until first use.
	 */
	private List<String[]> explainRows;
	private List<String[]> luckyRows;

	public CalendarManager(Context context, CityWeatherStore cityWeatherStore) {
		this.context = context;
		this.cityWeatherStore = cityWeatherStore;
		this.holidayManager = new HolidayManager(context);
	}

	/** 预先读入解释表与吉日分类 */
	public void prepare() {
		// Calling this early moves both asset reads ahead of the first query. Without it, each
		// table is read on its first use.
		explainRows();
		luckyRows();
	}

	/** 计算一天的黄历 */
	public void fillYjcInfo(DateInfo date, YjcInfo info) {
		Solar solar = Solar.fromYmd(date.year, date.month, date.day);
		Lunar l = solar.getLunar();
		info.arrayYi = new ArrayList<String>(l.getDayYi());
		info.arrayJi = new ArrayList<String>(l.getDayJi());
		List<LunarTime> times = l.getTimes();
		// Only the first twelve entries of getTimes are copied, and arrayJiXHours[i] and
		// arrayJiXiong[i] describe the same entry.
		info.arrayJiXHours = new String[12];
		info.arrayJiXiong = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			LunarTime t = times.get(i);
			info.arrayJiXHours[i] = t.getGanZhi();
			info.arrayJiXiong.add(t.getTianShen() + "(" + t.getTianShenLuck() + ")");
		}
		info.strNongliMonth = l.getMonthInChinese() + "月";
		info.strNongliDay = l.getDayInChinese();
		// The lunar month's length decides the size tag: 30 days gives "(大)", and any other count,
		// such as 29, gives "(小)".
		int days = LunarMonth.fromYm(l.getYear(), l.getMonth()).getDayCount();
		info.strNoliInfo = info.strNongliMonth + (days == 30 ? "(大)" : "(小)") + info.strNongliDay;
		info.strTianGanYear = l.getYearInGanZhi() + "年";
		info.strTianGanMonth = l.getMonthInGanZhi() + "月";
		info.strTianGanDay = l.getDayInGanZhi() + "日";
		info.strWeekDay = "星期" + l.getWeekInChinese();
		info.strZhiShen = l.getDayTianShen();
		info.strJianChu = l.getZhiXing();
		// Joins three library values with no separator between them.
		info.str28Star = l.getXiu() + l.getZheng() + l.getAnimal();
		info.strChong = "冲" + l.getDayChongShengXiao() + "(" + l.getDayChongGan() + l.getDayChong() + ") 煞" + l.getDaySha();
		info.strWuXing = l.getDayNaYin();
		info.strTaiSheng = l.getDayPositionTai();
		info.strPenZu = l.getPengZuGan() + " " + l.getPengZuZhi();
		info.strJiSheng = TextUtils.join(" ", l.getDayJiShen());
		info.strXiongSheng = TextUtils.join(" ", l.getDayXiongSha());
		info.strXiShen = l.getDayPositionXiDesc();
		info.strCaiShen = l.getDayPositionCaiDesc();
		info.strFuShen = l.getDayPositionFuDesc();
		info.strMenVIP = l.getDayPositionYangGuiDesc();
		info.strWomenVIP = l.getDayPositionYinGuiDesc();
	}

	/**
	 * loadYjcInfo and queryYjc are plain aliases of fillYjcInfo.
	 */
	public void loadYjcInfo(DateInfo date, YjcInfo info) {
		fillYjcInfo(date, info);
	}

	public void queryYjc(DateInfo date, YjcInfo info) {
		fillYjcInfo(date, info);
	}

	/**
	 * Returns a fresh object, which queryLuckyDates relies on for each matching day.
	 */
	public YjcInfo getYjcInfo(DateInfo date) {
		YjcInfo info = new YjcInfo();
		fillYjcInfo(date, info);
		return info;
	}

	/** 区间内（含两端）的法定节假日与调休 */
	public void fillHolidays(DateInfo from, DateInfo to, ArrayList<HolidayInfo> out) {
		holidayManager.fillHolidays(from, to, out);
	}

	/** 吉日分类：每行 {分类, 宜项, 序号} */
	public void loadLuckyGroups(Vector<String[]> out) {
		List<String[]> rows = luckyRows();
		// The third column is the row's 1-based position in the table, so the third row gets "3".
		for (int i = 0; i < rows.size(); i++) {
			String[] row = rows.get(i);
			out.add(new String[] { row[0], row[1], String.valueOf(i + 1) });
		}
	}

	/** 查一个名词的解释，找不到时返回 false */
	public boolean queryExplain(int code, String word, HuangLiExplainInfo out) {
		if (word == null) {
			return false;
		}
		List<String[]> rows = explainRows();
		for (int i = 0; i < rows.size(); i++) {
			String[] row = rows.get(i);
			// Only the query word is trimmed; the table noun is compared as stored. The first
			// matching row wins, and later duplicates are never reached.
			if (sameCode(code, row) && row[1].equals(word.trim())) {
				fill(out, row, i);
				return true;
			}
		}
		return false;
	}

	/**
	 * 按空格分开的词逐个查解释；代码 1 返回全部栏目名词。代码 0（宜忌）、2（凶神）、3（吉神）按全词匹配，
	 * 其他代码取词中含有的名词，如 “冲狗(戊戌)” 得到 “冲狗”。
	 */
	public void queryExplain(int code, String words, Vector<HuangLiExplainInfo> out) {
		List<String[]> rows = explainRows();
		// Code 1 ignores words and returns every code-1 row in table order.
		if (code == EXPLAIN_NOUN) {
			for (int i = 0; i < rows.size(); i++) {
				if (sameCode(code, rows.get(i))) {
					out.add(fill(new HuangLiExplainInfo(), rows.get(i), i));
				}
			}
			return;
		}
		if (words == null) {
			return;
		}
		// Each word is checked against every row, so one word can add several results, and a
		// repeated word adds its matches again. Results follow word order, then table order.
		for (String word : words.trim().split("\\s+")) {
			for (int i = 0; i < rows.size(); i++) {
				String[] row = rows.get(i);
				boolean match = code == EXPLAIN_YIJI || code == 2 || code == 3 ? row[1].equals(word) : word.contains(row[1]);
				if (sameCode(code, row) && match) {
					out.add(fill(new HuangLiExplainInfo(), row, i));
				}
			}
		}
	}

	public void queryExplainList(int code, String words, Vector<HuangLiExplainInfo> out) {
		queryExplain(code, words, out);
	}

	/**
	 * 区间内（含两端）宜 yiItem 的日子，isYi 为 false 时为忌 yiItem 的日子。两个结果按下标对应。
	 */
	public void queryLuckyDates(DateInfo from, DateInfo to, String yiItem, boolean isYi,
			Vector<YjcInfo> outInfo, Vector<DateInfo> outDates) {
		// Calendar does the day stepping, so month and year boundaries roll over correctly. If
		// from is after to, the loop never runs and nothing is added.
		Calendar c = Calendar.getInstance();
		c.setTime(from.toDateByYMD());
		DateInfo day = new DateInfo(c.getTime());
		while (day.compareByDay(to) <= 0) {
			Lunar l = Solar.fromYmd(day.year, day.month, day.day).getLunar();
			// yiItem must equal a list entry exactly; List.contains does no substring matching.
			if ((isYi ? l.getDayYi() : l.getDayJi()).contains(yiItem)) {
				DateInfo found = new DateInfo(day.year, day.month, day.day);
				outDates.add(found);
				// Both output vectors receive one entry per match together, which keeps them
				// index-aligned.
				outInfo.add(getYjcInfo(found));
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
			day = new DateInfo(c.getTime());
		}
	}

	/** 当前城市：城市列表的第一个；没有保存城市时是一个空的城市 */
	public CityWeatherInfo getCurrentCity() {
		List<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
		cityWeatherStore.loadCityList(context, cities);
		// The store is read again on each call, so a change to the saved cities shows up at once.
		return cities.isEmpty() ? new CityWeatherInfo() : cities.get(0);
	}

	/** 时辰值神与值神共用一组解释 */
	private static boolean sameCode(int code, String[] row) {
		// The first column must be an integer; a non-numeric code makes parseInt throw.
		int rowCode = Integer.parseInt(row[0]);
		// The rule is one-way: a code-13 query accepts code-15 rows, but a code-15 query does not
		// accept code-13 rows.
		return rowCode == code || (code == EXPLAIN_HOUR_GOD && rowCode == EXPLAIN_DAY_GOD);
	}

	private HuangLiExplainInfo fill(HuangLiExplainInfo out, String[] row, int index) {
		out.setNoun(row[1]);
		out.setDescribe(row[2]);
		// autoCode is the row's 1-based position in the explain table.
		out.setAutoCode(index + 1);
		// Only code-0 rows get a group from the lucky table; other rows leave the context fields
		// untouched.
		if (Integer.parseInt(row[0]) == EXPLAIN_YIJI) {
			List<String[]> lucky = luckyRows();
			for (int i = 0; i < lucky.size(); i++) {
				if (lucky.get(i)[1].equals(row[1])) {
					out.setContextName(lucky.get(i)[0]);
					out.setContextId(groupIndex(lucky, lucky.get(i)[0]));
					return out;
				}
			}
			// A code-0 noun missing from the lucky table is labelled "其他", and its contextId is
			// left unset.
			out.setContextName("其他");
		}
		return out;
	}

	/**
	 * Counts runs of consecutive equal group names and returns the run number where the group
	 * first appears, counting from 1. For groups A, A, B, C, group B gets 2. An absent group gives
	 * 0.
	 */
	private static int groupIndex(List<String[]> lucky, String group) {
		int index = 0;
		String last = null;
		for (String[] row : lucky) {
			if (!row[0].equals(last)) {
				index++;
				last = row[0];
			}
			if (row[0].equals(group)) {
				return index;
			}
		}
		return 0;
	}

	/**
	 * synchronized makes concurrent first calls read the asset only once. readTable never returns
	 * null, so a failed or partial read is cached as it is and not retried.
	 */
	private synchronized List<String[]> explainRows() {
		if (explainRows == null) {
			explainRows = readTable("almanac/explain.txt", 3);
		}
		return explainRows;
	}

	private synchronized List<String[]> luckyRows() {
		if (luckyRows == null) {
			luckyRows = readTable("almanac/lucky_groups.txt", 2);
		}
		return luckyRows;
	}

	/** 读取以制表符分列的表，跳过空行与 # 开头的行 */
	private List<String[]> readTable(String asset, int columns) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// String.split drops trailing empty strings, so a line whose last column is
					// empty yields fewer columns and can fall below the required count and be
					// skipped. Extra columns are kept.
					String[] row = line.split("\t");
					if (line.length() > 0 && !line.startsWith("#") && row.length >= columns) {
						rows.add(row);
					}
				}
			} finally {
				// Closing in finally releases the asset stream even when reading throws.
				reader.close();
			}
		} catch (Exception e) {
			// Any error is only printed, and the rows read so far are returned.
			e.printStackTrace();
		}
		return rows;
	}
}
