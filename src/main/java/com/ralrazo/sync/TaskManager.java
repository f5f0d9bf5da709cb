/*
 * Stores almanac notes in one SQLite table and answers the calendar's queries, including notes
 * that repeat by lunar date onto later days. One shared instance keeps one open helper, which db()
 * rebuilds only when handed a different application context, and every read and write goes through
 * it. Reads pass through query(), which sorts by end_time then _id. getAlmanacTasks() and
 * fillTaskSummaries() then add the repeats that repeatsOn() finds among all stored notes.
 */
package com.ralrazo.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.todo.task.entity.AlmanacTask;
import com.nd.todo.task.entity.DayTaskSummary;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.tools.DateKeyUtil;
import com.ralrazo.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地记事库（SQLite）
 */
public class TaskManager {
	private static final String TABLE = "almanac_task";
	private static TaskManager instance;
	/**
	 * Reused across calls; its context field lets db() tell whether the caller's application
	 * context has changed.
	 */
	private DbHelper helper;

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	private synchronized SQLiteDatabase db(Context context) {
		// Compared with the application context, not the caller's, so different activities of the
		// same app share one helper.
		if (helper == null || helper.context != context.getApplicationContext()) {
			helper = new DbHelper(context.getApplicationContext());
		}
		return helper.getWritableDatabase();
	}

	/** 新记事插入，已有的（id 不为 0）更新 */
	public boolean saveTask(Context context, AlmanacTask task) {
		ContentValues values = new ContentValues();
		values.put("name", task.getName());
		values.put("type", task.getType());
		values.put("end_time", task.getEndTime());
		values.put("create_time", task.getTaskCreateTime());
		values.put("repeat_type", task.getAlmanacRepeatType());
		values.put("repeat_date", task.getAlmanacRepeatDate());
		SQLiteDatabase db = db(context);
		// An id above 0 means the row should exist; if the update matches no row the result is
		// false and nothing is inserted.
		if (task.getId() > 0) {
			return db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(task.getId()) }) > 0;
		}
		long id = db.insert(TABLE, null, values);
		// insert() returns -1 on failure, so the id is only written back after a real row was
		// added.
		if (id > 0) {
			task.setId(id);
		}
		return id > 0;
	}

	public boolean deleteTask(Context context, AlmanacTask task) {
		return db(context).delete(TABLE, "_id = ?", new String[] { String.valueOf(task.getId()) }) > 0;
	}

	/** 时间在 from 与 to 之间（按文本比较，含两端）的记事，按时间排列；只查一天时，早先记事按农历重复到这天的排在后面 */
	public ArrayList<AlmanacTask> getAlmanacTasks(Context context, String from, String to) {
		ArrayList<AlmanacTask> list = query(context, "end_time >= ? AND end_time <= ?", new String[] { from, to });
		// Only a range within one day, such as "2024-04-10 00:00" to "2024-04-10 23:59", shares
		// its first ten characters; wider ranges get no repeats added.
		if (from.length() >= 10 && to.startsWith(from.substring(0, 10))) {
			DateInfo day = new DateInfo(from.substring(0, 10), "yyyy-MM-dd");
			// No note is listed twice, because repeatsOn() rejects a note on its own day.
			for (AlmanacTask task : getAllAlmanacTasks(context)) {
				if (repeatsOn(task, day, DateKeyUtil.toDateKey(day))) {
					list.add(task);
				}
			}
		}
		return list;
	}

	/** 记事在它自己那天之后、不早于今天的 day 按农历重复：每年（1）比农历月日 key，每月或两者（2、3）只比农历日 */
	private static boolean repeatsOn(AlmanacTask task, DateInfo day, String key) {
		String repeatDate = task.getAlmanacRepeatDate();
		int type = task.getAlmanacRepeatType();
		// The end_time test compares text: "2024-04-01 09:00" sorts before "2024-04-10", but
		// "2024-04-10 09:00" does not. Any repeat type other than 1, 2 or 3 compares against null,
		// which equals() rejects.
		return repeatDate != null && task.getEndTime().compareTo(day.getDateTime("%04d-%02d-%02d")) < 0
				&& new DateInfo().compareByDay(day) <= 0
				&& repeatDate.equals(type == 1 ? key : type == 2 || type == 3 ? DateKeyUtil.convertDateKey(key) : null);
	}

	public ArrayList<AlmanacTask> getAllAlmanacTasks(Context context) {
		return query(context, null, null);
	}

	/** 区间内每个有记事的日子一条统计；按农历重复到的日子也记进 taskCount 或 timeoutCount（count 只数当天的，重复由调用方加） */
	public void fillTaskSummaries(Context context, DateInfo from, DateInfo to, ArrayList<DayTaskSummary> out) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		ArrayList<AlmanacTask> all = getAllAlmanacTasks(context);
		for (DateInfo day = new DateInfo(from); day.compareByDay(to) <= 0; day = new DateInfo(DateUtils.nextDay(day.toDate()))) {
			String date = day.getDateTime("%04d-%02d-%02d");
			String key = null;
			DayTaskSummary summary = null;
			for (AlmanacTask task : all) {
				boolean own = task.getEndTime().startsWith(date);
				if (!own) {
					// The lunar key is built at most once per day, and only when some note is not
					// on its own day.
					key = key != null ? key : DateKeyUtil.toDateKey(day);
					if (!repeatsOn(task, day, key)) {
						continue;
					}
				}
				// A day gets a summary only when at least one note falls on it, so empty days are
				// absent from out.
				if (summary == null) {
					summary = new DayTaskSummary();
					summary.year = day.year;
					summary.month = day.month;
					summary.day = day.day;
					out.add(summary);
				}
				if (own) {
					summary.count++;
				}
				// A repeat keeps the note's own time of day: a note ending "2024-04-01 09:00:00"
				// counted on 2024-05-01 is compared as "2024-05-01 09:00:00" with the current
				// time.
				if ((date + task.getEndTime().substring(10)).compareTo(now) < 0) {
					summary.timeoutCount++;
				} else {
					summary.taskCount++;
				}
			}
		}
	}

	private ArrayList<AlmanacTask> query(Context context, String where, String[] args) {
		ArrayList<AlmanacTask> list = new ArrayList<AlmanacTask>();
		// Ordering by _id after end_time keeps notes with the same time in insertion order.
		Cursor c = db(context).query(TABLE, null, where, args, null, null, "end_time, _id");
		try {
			while (c.moveToNext()) {
				AlmanacTask task = new AlmanacTask();
				task.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
				task.setName(c.getString(c.getColumnIndexOrThrow("name")));
				task.setType(c.getInt(c.getColumnIndexOrThrow("type")));
				task.setEndTime(c.getString(c.getColumnIndexOrThrow("end_time")));
				task.setTaskCreateTime(c.getString(c.getColumnIndexOrThrow("create_time")));
				task.setAlmanacRepeatType(c.getInt(c.getColumnIndexOrThrow("repeat_type")));
				task.setAlmanacRepeatDate(c.getString(c.getColumnIndexOrThrow("repeat_date")));
				list.add(task);
			}
		} finally {
			// Closed in finally, so a column that getColumnIndexOrThrow cannot find does not leave
			// the cursor open.
			c.close();
		}
		return list;
	}

	private static class DbHelper extends SQLiteOpenHelper {
		final Context context;

		DbHelper(Context context) {
			super(context, "almanac_task.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER, "
					+ "end_time TEXT, create_time TEXT, repeat_type INTEGER, repeat_date TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
