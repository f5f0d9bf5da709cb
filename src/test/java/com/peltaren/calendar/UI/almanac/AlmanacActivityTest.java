/*
 * Drives the calendar tab with Robolectric against a stub backend, checking the month grid's lunar
 * labels, terms and holiday marks, the day card, the history and weather cards, and a saved note's
 * mark and deletion. Each test starts the activity, lets its background work finish with settle(),
 * then picks a day with showDate() and reads cells from monthCells(), whose index is row * 7 +
 * column.
 */
package com.peltaren.calendar.UI.almanac;

import static com.peltaren.calendar.UI.almanac.CalendarScreens.label;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.monthCells;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.number;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.settle;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.showDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.stub.BackendServer;
import com.nd.calendar.common.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanacActivityTest {

    @Before
    public void setUp() throws Exception {
        // The stub backend answers the app's requests and is started before every test.
        BackendServer.start();
    }

    private AlmanacActivity start() {
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        // Settling lets the loaders' first results reach the screen before any assertion.
        settle();
        return activity;
    }

    private static void setSundayFirst(boolean sundayFirst) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // The "Week" preference is true for Sunday first; the grid tests set false so April 2024's
        // days line up from cell 0.
        prefs.putBoolean("Week", sundayFirst);
        prefs.commit();
    }

    @Test
    public void monthGridShowsLunarDaysTermsAndHolidays() {
        setSundayFirst(false);
        AlmanacActivity activity = start();
        showDate(2024, 4, 10);
        View[] cells = monthCells(activity);
        // April 2024 starts on a Monday, so with Monday first day d sits in cell d - 1
        assertEquals("1", number(cells[0]));
        // Cell 3 is April 4, which shows the 清明 term instead of a lunar day.
        assertEquals("清明", label(cells[3]));
        assertEquals("三月", label(cells[8]));  // 4-9 is the first day of the third lunar month
        assertEquals("初二", label(cells[9]));
        ImageView off = cells[4].findViewById(R.id.ivHoliday);   // 4-5, Qingming holiday
        ImageView work = cells[6].findViewById(R.id.ivHoliday);  // 4-7, made-up workday
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(R.drawable.icon_holiday, shadowOf(off.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_work, shadowOf(work.getDrawable()).getCreatedFromResId());
        // April 13 carries no holiday mark, so the icon is hidden but keeps its space.
        assertEquals(View.INVISIBLE, cells[12].findViewById(R.id.ivHoliday).getVisibility());
    }

    @Test
    public void tappingADayUpdatesTheDayCard() {
        setSundayFirst(false);
        AlmanacActivity activity = start();
        showDate(2024, 4, 1);
        // Index 9 is April 10 because the grid starts on Monday April 1.
        monthCells(activity)[9].performClick();   // 2024-04-10
        settle();
        assertEquals("三月初二", ((TextView) activity.findViewById(R.id.lunar_day)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.calendar_year_month)).getText().toString().contains("2024年04月"));
    }

    @Test
    public void historyCardShowsTheDaysEventsAndOpensTheFullList() {
        AlmanacActivity activity = start();
        // The day is picked before the card is read, so its events are those of March 5.
        showDate(2024, 3, 5);
        View card = activity.findViewById(R.id.almanac_history_event);
        assertEquals(View.VISIBLE, card.getVisibility());
        String texts = CalendarScreens.texts(card);
        assertTrue(texts, texts.contains("周恩来诞辰"));
        assertTrue(texts, texts.contains("1963年"));

        card.findViewById(R.id.tv_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryTodayFullListActivity.class.getName(), next.getComponent().getClassName());
        // "more" opens the list for the picked day, not today
        assertTrue(new DateInfo(2024, 3, 5).equalByDay((DateInfo) next.getSerializableExtra("KEY_DATE")));
        HistoryTodayFullListActivity list = Robolectric.buildActivity(HistoryTodayFullListActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.rv_list);
        // Up to ten settles, stopping as soon as both events are listed.
        for (int i = 0; i < 10 && rv.getAdapter().getItemCount() != 2; i++) {
            settle();   // the day's events come from the backend in the background
        }
        // The full list holds exactly the two events the backend gives for that day.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void weatherCardShowsTheCityOfTheDevicesLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and a last known position in Shanghai is set
        // before the activity starts, so its first lookup finds it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        AlmanacActivity activity = start();
        // A live fix is also delivered after start, for a request that waits for updates.
        shadowOf(lm).simulateLocation(here);
        settle();
        View card = activity.findViewById(R.id.huangli_weather_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("上海", ((TextView) card.findViewById(R.id.huanli_city)).getText().toString());
        assertEquals("8°", ((TextView) card.findViewById(R.id.huanli_temperature)).getText().toString());
    }

    @Test
    public void savedNoteMarksItsDayUntilDeletedFromTheCard() {
        setSundayFirst(false);
        // The note is added through its own editing screen, dated 2024-04-10, before the calendar
        // opens.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), com.ralrazo.UI.calendar.UICalendarSetTaskAty.class)
                .putExtra("time", new DateInfo(2024, 4, 10));
        com.ralrazo.UI.calendar.UICalendarSetTaskAty screen =
                Robolectric.buildActivity(com.ralrazo.UI.calendar.UICalendarSetTaskAty.class, add).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.etContent)).setText("交房租");
        // Saving happens before the calendar screen is built.
        screen.findViewById(R.id.btn_save).performClick();

        AlmanacActivity activity = start();
        showDate(2024, 4, 10);
        assertEquals(View.VISIBLE, monthCells(activity)[9].findViewById(R.id.iv_task).getVisibility());
        assertEquals(R.drawable.icon_timeout_task,   // a note whose time has passed
                shadowOf(monthCells(activity)[9].findViewById(R.id.iv_task).getBackground()).getCreatedFromResId());
        // The next day, April 11, shows no note mark.
        assertEquals(View.INVISIBLE, monthCells(activity)[10].findViewById(R.id.iv_task).getVisibility());
        assertTrue(CalendarScreens.texts(activity.findViewById(R.id.task_list)).contains("交房租"));

        ((android.view.ViewGroup) activity.findViewById(R.id.task_list)).getChildAt(0).performLongClick();
        settle();   // the action dialog attaches its views on the next frame
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Clicking btn_neg on the dialog that tv_delete opens is what completes the delete in this
        // test.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        settle();
        assertEquals(View.INVISIBLE, monthCells(activity)[9].findViewById(R.id.iv_task).getVisibility());
        // With no notes left, the list is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.task_list).getVisibility());
    }
}
