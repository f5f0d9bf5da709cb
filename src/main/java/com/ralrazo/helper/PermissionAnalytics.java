/*
 * Sends analytics events for steps of the permission flow: reportPermissionStep tags each event
 * with the page id from ActivityLauncher, while reportPermissionEvent tags it with a click id the
 * caller passes in.
 */
package com.ralrazo.helper;

import android.content.Context;

import com.ralrazo.UI.R;
import com.ralrazo.UI.ActivityLauncher;
import com.ralrazo.analytics.Analytics;

public class PermissionAnalytics {
    public static void reportPermissionStep(Context context, int step) {
        String pvID = ActivityLauncher.getPvId(context);

        // Step 1 submits two events, the second carrying a string resource instead of the page id;
        // a step outside 1 to 3 sends nothing.
        switch (step) {
            case 1:
                Analytics.submitEvent(context, 530003, pvID);
                Analytics.submitEvent(context, 1001, context.getString(R.string.notify_click_enter));
                break;
            case 2:
                Analytics.submitEvent(context, 530004, pvID);
                break;
            case 3:
                Analytics.submitEvent(context, 530005, pvID);
                break;
        }
    }

    public static void reportPermissionEvent(Context context, int step, String clickID) {
        // Only steps 2 and 3 are reported here; any other step, including 1, is ignored.
        switch (step) {
            case 2:
                Analytics.submitEvent(context, 530008, clickID);
                break;
            case 3:
                Analytics.submitEvent(context, 530006, clickID);
                break;
        }
    }
}
