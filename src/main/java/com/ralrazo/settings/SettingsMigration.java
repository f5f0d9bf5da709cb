/*
 * One-time migration: when the config_is_reduce_version flag is set in the setting_normal_group
 * preferences, it clears the flag with a synchronous commit and stores 12 under
 * weather_bk_type_ex, so later calls do nothing.
 */
package com.ralrazo.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrazo.UI.CalendarApp;
import com.nd.calendar.common.PreferenceHelper;

public abstract class SettingsMigration {

	public static void migrateReduceVersion(Context context, String sharedFileName) {
		SharedPreferences settings = context.getSharedPreferences("setting_normal_group",
				Context.MODE_PRIVATE);

		boolean isReduceVersion = settings.getBoolean("config_is_reduce_version", false);
		if (isReduceVersion) {
			settings.edit().putBoolean("config_is_reduce_version", false).commit();
			PreferenceHelper helper = PreferenceHelper.getInstance(CalendarApp.instance);
			helper.putInt("weather_bk_type_ex", 12);
		}
	}
}
