package com.ralrazo.Widget.PandaHome;

import android.content.Context;
import android.content.Intent;

/**
 * Sends view updates for a Panda widget to the home launcher that hosts it. Each update is one
 * broadcast carrying the launcher's widget id, the view id and the value; deskType -1 means any
 * launcher.
 */
public class PandaWidgetView {

	public static final String ACTION_VIEW_UPDATE = "com.nd.weahter.action.PANDAWIDGET_VIEW";
	public static final String ACTION_REQUIRE_UPDATE = "com.nd.weahter.action.PANDAWIDGET_REQUIRE_UPDATE";
	public static final int TYPE_IMAGE_FILE = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_IMAGE_RESOURCE = 3;

	/**
	 * Asks the launcher to send PANDAWIDGET_UPDATE with action_type 1 and this ref_action back.
	 */
	public static void requreWidgetUpdate(Context context, int deskType, int widgetId, int refAction) {
		Intent intent = create(context, ACTION_REQUIRE_UPDATE, deskType, widgetId);
		intent.putExtra("ref_action", refAction);
		context.sendBroadcast(intent);
	}

	public static void setImageViewFile(Context context, int deskType, int widgetId, int viewId, String path) {
		context.sendBroadcast(view(create(context, ACTION_VIEW_UPDATE, deskType, widgetId), viewId, TYPE_IMAGE_FILE)
				.putExtra("value", path));
	}

	public static void setTextView(Context context, int deskType, int widgetId, int viewId, String text) {
		context.sendBroadcast(view(create(context, ACTION_VIEW_UPDATE, deskType, widgetId), viewId, TYPE_TEXT)
				.putExtra("value", text));
	}

	public static void setImageViewResource(Context context, int deskType, int widgetId, int viewId, int resId) {
		context.sendBroadcast(view(create(context, ACTION_VIEW_UPDATE, deskType, widgetId), viewId, TYPE_IMAGE_RESOURCE)
				.putExtra("value", resId));
	}

	private static Intent create(Context context, String action, int deskType, int widgetId) {
		Intent intent = new Intent(action);
		intent.putExtra("desk_type", deskType);
		intent.putExtra("widget_id", widgetId);
		intent.putExtra("widget_package", context.getPackageName());
		return intent;
	}

	private static Intent view(Intent intent, int viewId, int type) {
		intent.putExtra("view_id", viewId);
		intent.putExtra("view_type", type);
		return intent;
	}
}
