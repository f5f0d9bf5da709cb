/*
 * Lists every almanac task from TaskManager with its name, date and repeat icon. The add button or
 * a tap opens UICalendarSetTaskAty for a result, and a long press asks before deleting. After any
 * return from the editor or a successful delete, the list reloads and this screen reports
 * RESULT_OK to its caller. loadTasks is the one place that refreshes the list, the adapter and the
 * empty hint together.
 */
package com.ralrazo.UI.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.sync.TaskManager;
import com.ralrazo.utils.RepeatIconUtils;
import com.jalveDex.commonDialog.AlertDialog2;
import com.nd.calendar.util.DateUtil;
import com.nd.todo.task.entity.AlmanacTask;

import java.util.ArrayList;

/**
 * 全部记事：点击编辑，长按删除，右上角新建
 */
public class UICalendarTaskListAty extends UIBaseAty {

    /**
     * New and edit launches share this code, so onActivityResult treats both the same way.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * The adapter reads this field directly, so the list is changed in place and the adapter
     * notified afterwards.
     */
    private ArrayList<AlmanacTask> tasks = new ArrayList<AlmanacTask>();
    private TaskAdapter adapter = new TaskAdapter();
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_task_list);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UICalendarTaskListAty.this, UICalendarSetTaskAty.class);
                // A new task gets the current time under "time", while an edit passes the task
                // itself under "task".
                intent.putExtra("time", DateUtil.getNow());
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_tasks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UICalendarTaskListAty.this, UICalendarSetTaskAty.class);
                intent.putExtra("task", tasks.get(position));
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(tasks.get(position));
                // Returning true consumes the long press, so no click is fired after it.
                return true;
            }
        });
        loadTasks();
    }

    private void loadTasks() {
        // Clearing and refilling keeps the same list object that the adapter reads.
        tasks.clear();
        tasks.addAll(TaskManager.getInstance().getAllAlmanacTasks(this));
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete(final AlmanacTask task) {
        AlertDialog2 alert = new AlertDialog2(this).build();
        alert.setMessage("您确定要删除记事吗？");
        alert.setTitle("删除提示");
        // Cancel sits on the positive button with no listener of its own, and deletion is on the
        // negative button.
        alert.setPositiveButton(getString(R.string.cancel), null);
        alert.setNegativeButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful delete marks the result and reloads; on failure the list stays
                // as it was.
                if (TaskManager.getInstance().deleteTask(UICalendarTaskListAty.this, task)) {
                    setResult(RESULT_OK);
                    loadTasks();
                }
            }
        });
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页删除记事时以 RESULT_CANCELED 结束，所以不论结果都重新加载
        if (requestCode == REQUEST_EDIT) {
            // Marks the result on every return from the editor, since an edit may have changed
            // tasks.
            setResult(RESULT_OK);
            loadTasks();
        }
    }

    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view; passing false takes
                // layout params from the parent without attaching the row to it.
                convertView = getLayoutInflater().inflate(R.layout.calendar_task_list_item, parent, false);
            }
            AlmanacTask task = tasks.get(position);
            // The date shows the first 10 characters; for example, a 16-character value shows only
            // its first 10, and a shorter or null value is shown as it is.
            String endTime = task.getEndTime();
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(task.getName());
            ((TextView) convertView.findViewById(R.id.tv_date))
                    .setText(endTime != null && endTime.length() >= 10 ? endTime.substring(0, 10) : endTime);
            RepeatIconUtils.setRepeatIcon((ImageView) convertView.findViewById(R.id.iv_repeat), task.getAlmanacRepeatType());
            return convertView;
        }
    }
}
