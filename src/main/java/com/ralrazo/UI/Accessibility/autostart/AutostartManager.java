/*
 * Keeps one shared list of vendor autostart settings pages and picks the ones usable on this
 * device. getInstance creates the single instance lazily. init fills the list once, and both query
 * methods see an empty list until it has run. getMatchedPlugins keeps a plugin only when the
 * lower-cased manufacturer string contains the plugin's vendor name and the package manager can
 * resolve its settings page.
 */
package com.ralrazo.UI.Accessibility.autostart;

import android.content.Context;
import android.os.Build;

import com.ralrazo.UI.Accessibility.autostart.plugin.AutostartPlugin;

import java.util.ArrayList;

/**
 * Per-vendor autostart pages. A plugin matches when the device's manufacturer is its vendor and
 * its settings page is installed.
 */
public class AutostartManager {

	private static AutostartManager instance;
	private final ArrayList<AutostartPlugin> plugins = new ArrayList<AutostartPlugin>();

	/**
	 * synchronized so that two threads calling at the same moment cannot each create an instance.
	 */
	public static synchronized AutostartManager getInstance() {
		if (instance == null) {
			instance = new AutostartManager();
		}
		return instance;
	}

	public void init(Context context) {
		// The guard turns repeated init calls into no-ops, so each vendor appears in the list
		// once.
		if (!plugins.isEmpty()) {
			return;
		}
		plugins.add(new AutostartPlugin(1, "xiaomi", "com.miui.securitycenter",
				"com.miui.permcenter.autostart.AutoStartManagementActivity"));
		plugins.add(new AutostartPlugin(2, "huawei", "com.huawei.systemmanager",
				"com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
		plugins.add(new AutostartPlugin(3, "oppo", "com.coloros.safecenter",
				"com.coloros.safecenter.permission.startup.StartupAppListActivity"));
		plugins.add(new AutostartPlugin(4, "vivo", "com.iqoo.secure",
				"com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
	}

	public ArrayList<AutostartPlugin> getAllPlugins() {
		// Returns a new list, so callers that add or remove entries do not change the shared list.
		return new ArrayList<AutostartPlugin>(plugins);
	}

	public ArrayList<AutostartPlugin> getMatchedPlugins(Context context) {
		ArrayList<AutostartPlugin> result = new ArrayList<AutostartPlugin>();
		// A null manufacturer becomes "", which contains no vendor name, so the result is then
		// empty.
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
		for (AutostartPlugin plugin : plugins) {
			if (manufacturer.contains(plugin.getManufacturer())
					&& context.getPackageManager().resolveActivity(plugin.getSettingsIntent(), 0) != null) {
				result.add(plugin);
			}
		}
		return result;
	}
}
