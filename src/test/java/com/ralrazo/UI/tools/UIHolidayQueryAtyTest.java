/*
 * Opens UIHolidayQueryAty against the backend and checks its list for the current year. It then
 * presses the next button year by year up to 2030, where the backend has no data. Answers arrive
 * in the background, so each check goes through waitUntil, which idles the main looper while it
 * polls.
 */
package com.ralrazo.UI.tools;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.stub.BackendServer;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Holiday query (cAct 235): a year's holidays and make-up workdays from the backend, year by year. */
@RunWith(RobolectricTestRunner.class)
public class UIHolidayQueryAtyTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void showsTheYearsHolidaysThenAnEmptyYear() throws Exception {
        UIHolidayQueryAty activity = Robolectric.buildActivity(UIHolidayQueryAty.class).setup().get();
        ListView list = activity.findViewById(R.id.holiday_list);
        TextView hint = activity.findViewById(R.id.holiday_hint);
        // This is the device's current year. For a year Y, the first item must start with "Y-".
        int year = Calendar.getInstance().get(Calendar.YEAR);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        String first = (String) list.getAdapter().getItem(0);
        assertTrue(first, first.startsWith(year + "-"));
        // Any item ending in 上班 counts as a make-up workday, and |= keeps the flag true once one
        // is found.
        boolean workday = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            workday |= ((String) list.getAdapter().getItem(i)).endsWith("上班");
        }
        assertTrue("make-up workdays are listed", workday);

        // the backend has no data for a year far ahead: the list empties and says so
        for (int y = year; y < 2030; y++) {
            activity.findViewById(R.id.holiday_next).performClick();
        }
        // Only the answer for the last year is awaited: the hint is shown and its text starts with
        // 暂无.
        waitUntil(() -> hint.getVisibility() == View.VISIBLE && hint.getText().toString().startsWith("暂无"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("2030年", ((TextView) activity.findViewById(R.id.holiday_year)).getText().toString());
    }
}
