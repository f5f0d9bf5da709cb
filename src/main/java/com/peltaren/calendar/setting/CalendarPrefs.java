/*
 * Caches five boolean display preferences, so a caller can later find out whether the stored
 * values differ from that snapshot. init must run before load or isChanged, because it is what
 * creates prefs. Week defaults to false and the four jieriYouXian keys to true.
 */
package com.peltaren.calendar.setting;

import android.content.Context;

import com.nd.calendar.common.PreferenceHelper;

public class CalendarPrefs {
    private PreferenceHelper prefs;

    // 是否显示周几
    private boolean showWeek;
    private boolean jqFirst;
    private boolean nlFirst;
    private boolean xlFirst;
    private boolean foFirst;

    public void init(Context context) {
        // Prefers the application context and falls back to the passed context if that is null.
        Context appContext = context.getApplicationContext();
        prefs = PreferenceHelper.getInstance(appContext != null ? appContext : context);

        load();
    }

    public void load() {
        showWeek = prefs.getBoolean("Week", false);
        jqFirst = prefs.getBoolean("jieriYouXianJQ", true);
        nlFirst = prefs.getBoolean("jieriYouXianNL", true);
        xlFirst = prefs.getBoolean("jieriYouXianXL", true);
        foFirst = prefs.getBoolean("jieriYouXianFO", true);
    }

    /**
     * Reads fresh values without updating the cache. For example, after load, turning Week on
     * keeps this true until load runs again.
     */
    public boolean isChanged() {
        boolean showWeek_ = prefs.getBoolean("Week", false);
        boolean jqFirst_ = prefs.getBoolean("jieriYouXianJQ", true);
        boolean nlFirst_ = prefs.getBoolean("jieriYouXianNL", true);
        boolean foFirst_ = prefs.getBoolean("jieriYouXianFO", true);
        boolean xlFirst_ = prefs.getBoolean("jieriYouXianXL", true);

        return (showWeek_ != showWeek
                || jqFirst_ != jqFirst
                || nlFirst_ != nlFirst
                || xlFirst_ != xlFirst
                || foFirst_ != foFirst);
    }

    public boolean getShowWeek() {
        return showWeek;
    }

}
