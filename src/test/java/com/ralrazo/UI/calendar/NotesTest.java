package com.ralrazo.UI.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.sync.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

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

        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, TaskManager.getInstance().getAllAlmanacTasks(app).size());
    }

    @Test
    public void emptyNoteIsRefused() {
        UICalendarSetTaskAty add = openAddScreen(new DateInfo(2024, 4, 10));
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("亲，您还没输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
