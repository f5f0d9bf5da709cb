/*
 * Robolectric tests that drive the note screens end to end: UICalendarSetTaskAty writes and saves
 * a note for the DateInfo under its "time" extra, UICalendarTaskListAty lists, edits and deletes
 * saved notes, and AlmanacActivity shows the day marks and the day's task list. The repeat tests
 * derive a day one lunar month after the note's day, then bring the month pager to it with showDay
 * before reading that day's cell.
 */
package com.ralrazo.UI.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.monthCells;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.showDate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.sync.TaskManager;
import com.nd.calendar.common.PreferenceHelper;
import com.nlf.calendar.Solar;
import com.peltaren.calendar.UI.almanac.AlmanacActivity;
import com.peltaren.calendar.UI.almanac.CalendarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Builds and shows the add screen with the day under the "time" extra, the way the tests open
     * it for a new note.
     */
    private UICalendarSetTaskAty openAddScreen(DateInfo day) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UICalendarSetTaskAty.class).putExtra("time", day);
        return Robolectric.buildActivity(UICalendarSetTaskAty.class, intent).setup().get();
    }

    @Test
    public void savedNoteIsListedUntilDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        UICalendarSetTaskAty add = openAddScreen(new DateInfo(2024, 4, 10));
        ((EditText) add.findViewById(R.id.etContent)).setText("买菜");
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());

        UICalendarTaskListAty list = Robolectric.buildActivity(UICalendarTaskListAty.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_tasks);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("买菜", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // a tap opens the note screen on the note; its edit changes the same note
        lv.performItemClick(row, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        UICalendarSetTaskAty editor = Robolectric.buildActivity(UICalendarSetTaskAty.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.etContent)).setText("买米");
        editor.findViewById(R.id.btn_save).performClick();
        // The editor's result is handed back to the list before it is read again; a count still at
        // 1 shows the edit changed the note rather than adding a second one.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(1, lv.getAdapter().getCount());
        row = lv.getAdapter().getView(0, null, lv);
        assertEquals("买米", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // A long press opens a confirmation dialog whose btn_neg button deletes. Afterwards both
        // the adapter and TaskManager's stored list must be empty.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, TaskManager.getInstance().getAllAlmanacTasks(app).size());
    }

    @Test
    public void monthlyRepeatNoteShowsItsIconAndMarksTheSameLunarDayNextMonth() {
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the note's own day in the future, unlike the past day used in
        // monthlyRepeatSkipsPastDays.
        day.add(Calendar.DAY_OF_MONTH, 2);
        DateInfo noteDay = new DateInfo(day.getTime());
        UICalendarSetTaskAty add = openAddScreen(noteDay);
        ((EditText) add.findViewById(R.id.etContent)).setText("还信用卡");
        add.findViewById(R.id.cbMonth).performClick();
        add.findViewById(R.id.btn_save).performClick();

        UICalendarTaskListAty list = Robolectric.buildActivity(UICalendarTaskListAty.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_tasks);
        ImageView icon = lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_repeat);
        // The row's repeat icon must be the monthly one, because cbMonth was ticked before saving.
        assertEquals(R.drawable.ic_note_repeat_month, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Finds the same lunar day one lunar month later. Lunar months run 29 or 30 days, so
        // stepping one day at a time from 28 days ahead stops at the first match.
        int lunarDay = Solar.fromDate(day.getTime()).getLunar().getDay();
        day.add(Calendar.DAY_OF_MONTH, 28);
        while (Solar.fromDate(day.getTime()).getLunar().getDay() != lunarDay) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // The column arithmetic in showDay assumes a Monday-first grid, so the Week preference is
        // cleared and committed before the calendar is built.
        prefs.putBoolean("Week", false);
        prefs.commit();
        AlmanacActivity calendar = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        View cell = showDay(calendar, day);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_task).getVisibility());
        // icon_has_task marks an upcoming repeat; the past day in the next test gets
        // icon_timeout_task instead.
        assertEquals(R.drawable.icon_has_task, shadowOf(cell.findViewById(R.id.iv_task).getBackground()).getCreatedFromResId());
        assertTrue(CalendarScreens.texts(calendar.findViewById(R.id.task_list)).contains("还信用卡"));
    }

    /** the day's cell in the month page, with the day selected */
    private static View showDay(AlmanacActivity calendar, Calendar day) {
        showDate(2000, 1, 1);   // from a far month the pager rebinds in place; a one-month step would animate
        showDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // (DAY_OF_WEEK + 5) % 7 maps Sunday=1..Saturday=7 to Monday=0..Sunday=6, and subtracting
        // DAY_OF_MONTH - 1 walks back to the 1st. The +35 keeps the sum positive for any day up to
        // 31. Example: Wednesday the 10th gives (4 + 5 - 10 + 1 + 35) % 7 = 0, so the 1st is a
        // Monday and the cell index is 0 + 10 - 1 = 9.
        int firstColumn = (day.get(Calendar.DAY_OF_WEEK) + 5 - day.get(Calendar.DAY_OF_MONTH) + 1 + 35) % 7;
        return monthCells(calendar)[firstColumn + day.get(Calendar.DAY_OF_MONTH) - 1];
    }

    @Test
    public void monthlyRepeatSkipsPastDaysAndItsOwnPastDayStaysOverdue() {
        Calendar day = Calendar.getInstance();
        // 75 days back leaves both the note's day and its next lunar-month repeat, about 45 or 46
        // days ago, in the past.
        day.add(Calendar.DAY_OF_MONTH, -75);
        UICalendarSetTaskAty add = openAddScreen(new DateInfo(day.getTime()));
        ((EditText) add.findViewById(R.id.etContent)).setText("交房租");
        add.findViewById(R.id.cbMonth).performClick();
        add.findViewById(R.id.btn_save).performClick();
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Week", false);
        prefs.commit();
        AlmanacActivity calendar = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        View own = showDay(calendar, day);
        // The note's own past day keeps its mark, drawn as overdue.
        assertEquals(R.drawable.icon_timeout_task, shadowOf(own.findViewById(R.id.iv_task).getBackground()).getCreatedFromResId());

        int lunarDay = Solar.fromDate(day.getTime()).getLunar().getDay();
        day.add(Calendar.DAY_OF_MONTH, 28);
        while (Solar.fromDate(day.getTime()).getLunar().getDay() != lunarDay) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The repeat that falls on a past day gets neither a cell mark nor an entry in the day's
        // task list.
        assertFalse(showDay(calendar, day).findViewById(R.id.iv_task).getVisibility() == View.VISIBLE);
        assertFalse(CalendarScreens.texts(calendar.findViewById(R.id.task_list)).contains("交房租"));
    }

    @Test
    public void emptyNoteIsRefused() {
        UICalendarSetTaskAty add = openAddScreen(new DateInfo(2024, 4, 10));
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("亲，您还没输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
