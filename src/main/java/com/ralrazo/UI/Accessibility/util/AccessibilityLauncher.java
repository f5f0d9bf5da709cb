package com.ralrazo.UI.Accessibility.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a tip screen over a settings page.
 */
public class AccessibilityLauncher {

	public static void launch(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
