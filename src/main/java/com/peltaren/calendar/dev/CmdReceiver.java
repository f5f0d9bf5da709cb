/*
 * Broadcast receiver whose onReceive returns without using the context or the intent.
 */
package com.peltaren.calendar.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CmdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
