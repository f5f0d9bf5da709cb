package com.ralrazo.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.todo.task.entity.AlmanacTask;
import com.nd.todo.task.entity.DayTaskSummary;
import com.nd.todo.task.entity.Task;
import com.ralrazo.CommData.DateInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    @Test
    public void noteSavedReadBackAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        TaskManager store = TaskManager.getInstance();
        AlmanacTask note = new Task();
        note.setName("看望外婆");
        note.setType(1);
        note.setEndTime("2020-05-23 09:30:00");
        assertTrue(store.saveTask(context, note));
        AlmanacTask other = new Task();
        other.setName("另一天");
        other.setEndTime("2020-05-24 08:00:00");
        store.saveTask(context, other);

        ArrayList<AlmanacTask> day = store.getAlmanacTasks(context, "2020-05-23", "2020-05-23 23:59:59");
        assertEquals(1, day.size());
        assertEquals("看望外婆", day.get(0).getName());

        // An edit updates the same row.
        day.get(0).setName("看望外公");
        store.saveTask(context, day.get(0));
        assertEquals("看望外公", store.getAlmanacTasks(context, "2020-05-23", "2020-05-23 23:59:59").get(0).getName());

        ArrayList<DayTaskSummary> summaries = new ArrayList<>();
        store.fillTaskSummaries(context, new DateInfo(2020, 5, 1), new DateInfo(2020, 5, 31), summaries);
        assertEquals(2, summaries.size());
        assertEquals(23, summaries.get(0).day);
        assertEquals(1, summaries.get(0).timeoutCount);

        assertTrue(store.deleteTask(context, day.get(0)));
        assertTrue(store.getAlmanacTasks(context, "2020-05-23", "2020-05-23 23:59:59").isEmpty());
        assertEquals(1, store.getAllAlmanacTasks(context).size());
    }
}
