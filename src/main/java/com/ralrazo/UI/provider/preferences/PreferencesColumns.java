/*
 * Holds the content URI of the preferences table and a default projection of its four columns,
 * starting with the inherited _ID.
 */
package com.ralrazo.UI.provider.preferences;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 应用偏好设置
 */
public class PreferencesColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.felink.chinese_calendar.provider.chinese_calendar/preferences");

    
    public static final String[] PROJECTION = new String[]{_ID, "module", "key", "value"};
}
