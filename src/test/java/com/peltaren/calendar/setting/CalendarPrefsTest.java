/*
 * Checks that CalendarPrefs notices the jieriYouXianNL preference being changed through
 * PreferenceHelper after init, and stops reporting a change once load rereads the stored values.
 */
package com.peltaren.calendar.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.calendar.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarPrefsTest {
    @Test
    public void holidayKeyChangedThroughPreferenceHelperIsSeenUntilLoad() {
        Context context = RuntimeEnvironment.getApplication();
        CalendarPrefs calendarPrefs = new CalendarPrefs();
        calendarPrefs.init(context);
        // Right after init nothing counts as changed, so the true result below can only come from
        // the committed write.
        assertFalse(calendarPrefs.isChanged());

        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.putBoolean("jieriYouXianNL", false);
        prefs.commit();
        assertTrue(calendarPrefs.isChanged());

        calendarPrefs.load();
        assertFalse(calendarPrefs.isChanged());
    }
}
