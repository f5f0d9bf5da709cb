/*
 * Supplies a year's holidays and make-up workdays through three layers. These are an in-memory
 * map, a tab-separated UTF-8 text file per year under the app files directory, and HolidayProvider
 * as the source. A non-empty source result is written to disk. If neither the source nor the disk
 * gives anything, the calendar library's built-in HolidayUtil data is used. The chosen list, even
 * an empty one, is kept in memory for the life of the object, so each year is resolved at most
 * once per instance. fillHolidays walks the years of a range and filters by date text.
 */
package com.nd.calendar.holiday;

import android.content.Context;

import com.nlf.calendar.Holiday;
import com.peltaren.calendar.holiday.HolidayProvider;
import com.nlf.calendar.util.HolidayUtil;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HolidayInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法定节假日与调休：按年向来源（服务器）取，缓存在内存与磁盘；来源没有时用历法库自带的数据。
 */
public class HolidayManager {
	/** 一年的节假日来源，没有数据时返回 null */
	public interface HolidaySource {
		List<HolidayInfo> loadHolidays(int year);
	}

	private final File cacheDir;
	private final HolidaySource source = new HolidayProvider();
	private final Map<Integer, List<HolidayInfo>> cache = new HashMap<Integer, List<HolidayInfo>>();

	public HolidayManager(Context context) {
		this.cacheDir = new File(context.getFilesDir(), "holidays");
	}

	/** 一年的节假日（放假与调休上班） */
	public synchronized List<HolidayInfo> getHolidays(int year) {
		List<HolidayInfo> list = cache.get(year);
		if (list != null) {
			return list;
		}
		list = readCache(year);
		// A cache file that reads, even an empty one, means the source is skipped. An unreadable
		// file returns null and sends the request to the source.
		if (list == null) {
			try {
				list = source.loadHolidays(year);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Empty source results are not written, so a new instance asks the source again.
			if (list != null && !list.isEmpty()) {
				writeCache(year, list);
			}
		}
		if (list == null || list.isEmpty()) {
			list = fromLibrary(year);
		}
		cache.put(year, list);
		return list;
	}

	/** 区间内（含两端）的节假日追加到 out */
	public void fillHolidays(DateInfo from, DateInfo to, ArrayList<HolidayInfo> out) {
		// The bounds are zero-padded text and are compared lexicographically against each
		// holiday's date string.
		String begin = from.getDateTime("%04d-%02d-%02d");
		String end = to.getDateTime("%04d-%02d-%02d");
		for (int year = from.year; year <= to.year; year++) {
			for (HolidayInfo h : getHolidays(year)) {
				if (h.getDate().compareTo(begin) >= 0 && h.getDate().compareTo(end) <= 0) {
					out.add(h);
				}
			}
		}
	}

	private static List<HolidayInfo> fromLibrary(int year) {
		List<HolidayInfo> list = new ArrayList<HolidayInfo>();
		for (Holiday h : HolidayUtil.getHolidays(year)) {
			// Library workdays map to rest 0 and days off to rest 1, the same third field that the
			// cache file stores.
			list.add(new HolidayInfo(h.getDay(), h.getName(), h.isWork() ? 0 : 1));
		}
		return list;
	}

	private List<HolidayInfo> readCache(int year) {
		File file = new File(cacheDir, year + ".txt");
		if (!file.exists()) {
			return null;
		}
		List<HolidayInfo> list = new ArrayList<HolidayInfo>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines without exactly three tab-separated fields are skipped. A non-numeric
					// third field throws, and the whole file then yields null.
					String[] row = line.split("\t");
					if (row.length == 3) {
						list.add(new HolidayInfo(row[0], row[1], Integer.parseInt(row[2])));
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return null;
		}
		return list;
	}

	private void writeCache(int year, List<HolidayInfo> list) {
		try {
			cacheDir.mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(cacheDir, year + ".txt")), "UTF-8");
			try {
				for (HolidayInfo h : list) {
					// Each line is date, name and rest joined by tabs, the format that readCache
					// parses.
					writer.write(h.getDate() + "\t" + h.getName() + "\t" + h.getRest() + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// A write failure is only logged. The caller still keeps the list in memory.
			e.printStackTrace();
		}
	}
}
