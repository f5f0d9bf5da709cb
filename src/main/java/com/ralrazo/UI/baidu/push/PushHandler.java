/*
 * Turns one push message string into a PushInfo and hands it to a new PushNotifier to show. A
 * message that is not a valid JSON object is logged and leaves the list empty, so nothing is
 * shown; the list holds at most one entry.
 */
package com.ralrazo.UI.baidu.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {

	private com.nd.calendar.common.PreferenceHelper config;
	private Context context;
	
	
	public PushHandler(Context ctx) {
		context = ctx;
		config = com.nd.calendar.common.PreferenceHelper.getInstance(ctx);
	}

	
	public void handlePush(String message) {
		List<PushInfo> infos = new ArrayList<PushInfo>();
		try {
			JSONObject json = new JSONObject(message);
			if (json != null) {
				PushInfo info = new PushInfo();
				info.parse(json);
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		for (PushInfo info : infos) {
			PushNotifier notifier = new PushNotifier(context);
			notifier.showPush(info);
		}
	}


}
