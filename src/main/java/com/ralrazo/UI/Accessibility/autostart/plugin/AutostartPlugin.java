/*
 * Describes one vendor's autostart page: a type number, the vendor name used for matching, and the
 * component to open. getSettingsIntent builds a fresh explicit Intent on each call.
 * openSettingsPage starts that Intent and only logs a failure. updateStatus stores a status in the
 * private "autostart" preferences under a key that ends in the type number.
 */
package com.ralrazo.UI.Accessibility.autostart.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * One vendor's autostart settings page: the manufacturer it belongs to and the page to open.
 */
public class AutostartPlugin {

	private final int systemType;
	private final String manufacturer;
	private final ComponentName settingsPage;

	public AutostartPlugin(int systemType, String manufacturer, String packageName, String className) {
		this.systemType = systemType;
		this.manufacturer = manufacturer;
		this.settingsPage = new ComponentName(packageName, className);
	}

	public int getSystemType() {
		return systemType;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public Intent getSettingsIntent() {
		Intent intent = new Intent();
		intent.setComponent(settingsPage);
		return intent;
	}

	/** 打开厂商的自启动设置页 */
	public void openSettingsPage(Activity activity) {
		try {
			// If the page cannot be started, for example because it is missing on this device, the
			// exception is only printed and the caller carries on.
			activity.startActivity(getSettingsIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 记录该厂商自启动设置的状态 */
	public void updateStatus(Context context, int status) {
		// For example, type 2 writes its status to autostart_status_2, so each vendor keeps its
		// own entry.
		context.getSharedPreferences("autostart", Context.MODE_PRIVATE).edit()
				.putInt("autostart_status_" + systemType, status).apply();
	}
}
