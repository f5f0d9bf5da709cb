package com.ralrazo.UI.huangli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.todo.task.entity.AlmanacTask;
import com.nd.todo.task.entity.Task;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.huangli.model.DayCell;
import com.ralrazo.sync.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Month cells, day labels and a day's notes as the month calendar loads them. */
@RunWith(RobolectricTestRunner.class)
public class HuangliDataLoaderTest {
    private Activity activity;
    private boolean sundayFirst;
    private HuangliDataLoader loader;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        loader = new HuangliDataLoader(activity, () -> sundayFirst, new DateInfo(2025, 6, 1));
    }

    private DayCell[] cells() {
        DayCell[] cells = new DayCell[42];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new DayCell();
        }
        return cells;
    }

    private static String day(DayCell cell) {
        return cell.date.getDateTimeForMouthAndDay("%02d-%02d");
    }

    @Test
    public void monthStartingOnSunday() {
        DayCell[] cells = cells();
        // June 2025 starts on a Sunday: a Monday-first grid opens with six days of May.
        assertEquals(36, loader.fillMonthCells(cells, new DateInfo(2025, 6, 15)));
        assertEquals("05-26", day(cells[0]));
        assertEquals("06-01", day(cells[6]));
        assertEquals("07-01", day(cells[36]));
        sundayFirst = true;
        assertEquals(30, loader.fillMonthCells(cells, new DateInfo(2025, 6, 15)));
        assertEquals("06-01", day(cells[0]));
        assertEquals("07-12", day(cells[41]));
    }

    @Test
    public void monthStartingOnSaturday() {
        DayCell[] cells = cells();
        // February 2025 starts on a Saturday.
        assertEquals(33, loader.fillMonthCells(cells, new DateInfo(2025, 2, 1)));
        assertEquals("01-27", day(cells[0]));
        assertEquals("02-01", day(cells[5]));
        assertEquals("03-01", day(cells[33]));
        sundayFirst = true;
        assertEquals(34, loader.fillMonthCells(cells, new DateInfo(2025, 2, 1)));
        assertEquals("01-26", day(cells[0]));
        assertEquals("02-28", day(cells[33]));
    }

    @Test
    public void dayLabels() {
        assertEquals("初二", loader.buildDayLabel(new DateInfo(2025, 7, 26)).label);
        loader.showLunarFestivals = true;
        assertEquals("中秋节", loader.buildDayLabel(new DateInfo(2025, 10, 6)).label);
        loader.showSolarTerms = true;
        assertEquals("清明", loader.buildDayLabel(new DateInfo(2025, 4, 4)).label);
    }

    @Test
    public void savedNoteIsTheDaysTask() {
        AlmanacTask note = new Task();
        note.setName("交房租");
        note.setEndTime("2025-06-01 10:00:00");
        TaskManager.getInstance().saveTask(activity, note);
        List<Message> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> sent.add(Message.obtain(msg)));
        loader.loadDayTasks(new DateInfo(2025, 6, 1), handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1021, sent.get(0).arg1);
        ArrayList<?> tasks = (ArrayList<?>) sent.get(0).getData().getSerializable("tasks");
        assertEquals("交房租", ((AlmanacTask) tasks.get(0)).getName());

        TaskManager.getInstance().deleteTask(activity, note);
        sent.clear();
        loader.loadDayTasks(new DateInfo(2025, 6, 1), handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ArrayList<?>) sent.get(0).getData().getSerializable("tasks")).size());
    }
}
