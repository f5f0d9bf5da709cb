package com.ralrazo.Control;

import android.content.Context;

/**
 * 应用的服务入口：黄历引擎、人员资料等都由这里取得，每样只有一个实例。
 */
public class AdControl {
	private static AdControl instance;

	private final Context context;
	private final CalendarManager calendarManager;

	private AdControl(Context context) {
		this.context = context.getApplicationContext();
		this.calendarManager = new CalendarManager(this.context);
	}

	/** 应用 Context 换了（重新启动的进程）时重建 */
	public static synchronized AdControl getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdControl(context);
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public static CalendarManager getManager(Context context) {
		return getInstance(context).calendarManager;
	}

	/** 黄历引擎（各处用不同的名字取，都是同一个） */
	public CalendarManager getDataProvider() {
		return calendarManager;
	}

	public CalendarManager getCalendarModule() {
		return calendarManager;
	}

	public CalendarManager getAlmanacData() {
		return calendarManager;
	}

	public CalendarManager getHuangLiProvider() {
		return calendarManager;
	}

	public CalendarManager getCalendarMgr() {
		return calendarManager;
	}
}
