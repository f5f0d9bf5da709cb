/*
 * Places the calendar widget with Robolectric's shadow AppWidgetManager, taps its add and open
 * views, and checks the activity each click starts. The checks go in that order because
 * getNextStartedActivity removes each intent it returns.
 */
package com.ralrazo.Widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.ralrazo.UI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalWidgetProviderTest {

    @Test
    public void addNoteAndCalendarOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CalWidgetProvider.class, R.layout.widget_calendar);
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);

        // The click sends the intent the provider attached to this view, which Robolectric records
        // as a started activity.
        view.findViewById(R.id.widget_calendar_add).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralrazo.UI.calendar.UICalendarSetTaskAty", add.getComponent().getClassName());
        // The expected action is the two constants joined, prefix first.
        assertEquals(CalWidgetProvider.ACTION_PREFIX + CalWidgetProvider.ACTION_SUFFIX, add.getAction());

        view.findViewById(R.id.widget_calendar_open).performClick();
        assertEquals("show_calendar" + CalWidgetProvider.ACTION_FLAG_91DESK, shadowOf(app).getNextStartedActivity().getAction());
    }
}
