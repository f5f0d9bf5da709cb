/*
 * Lazily creates one shared instance through the synchronized getInstance. showForeground makes a
 * service a foreground service with notification id 1 and a new Notification.
 * isWeatherNotifyEnabled reads "show_notity_weather" from the "calendarSet" preferences and
 * defaults to true when it is unset.
 */
package com.ralrazo.Widget.foreground;

import android.app.Notification;
import android.app.Service;
import android.content.Context;

import com.ralrazo.Widget.WidgetUpdater;

public class ForegroundManager {

	private Notification notification = null;

	private ForegroundManager() {
		textColorAttr = new int[] { android.R.attr.textColor };
	}

	private static ForegroundManager instance = null;

	public static synchronized ForegroundManager getInstance() {
		if (instance == null) {
			instance = new ForegroundManager();
		}
		return instance;
	}

	public synchronized void refresh(Context context) {
	}

	public void release(Context context) {
	}

	public void showForeground(Service service) {
		Notification notification = new Notification();
		service.startForeground(1, notification);
	}

	private int[] textColorAttr;

	public static boolean isWeatherNotifyEnabled(Context context) {
		return WidgetUpdater
				.getPreferences(context, "calendarSet")
				.getBoolean("show_notity_weather", true);
	}
}
