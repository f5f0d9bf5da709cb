/*
 * Activity screen for adding or editing a calendar note with a deadline date, optional lunar
 * yearly and monthly repeat toggles, and content text limited to 30 characters. onCreate binds the
 * views first. initData then fills them, either from a serialized task extra (edit mode) or from a
 * time extra or today (add mode), and setDate renders the Gregorian and lunar labels. Each text,
 * toggle or date change calls updateSaveState, which enables saving only when isModified finds a
 * difference. saveTask validates the input, writes the fields into the task, stores it through
 * TaskManager, returns the chosen day as result extras and refreshes the widgets.
 */
package com.ralrazo.UI.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.UI.R;
import com.ralrazo.UI.tools.DateKeyUtil;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.Widget.calendar.CalWidgetProvider;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.sync.TaskManager;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;
import com.jalveDex.commonDialog.AlertDialog2;
import com.nd.calendar.util.DateUtil;
import com.nd.todo.common.TodoConst;
import com.nd.todo.task.entity.AlmanacTask;
import com.nd.todo.task.entity.Task;

public class UICalendarSetTaskAty extends UIBaseAty {

    /**
     * Non-null once initData has run: the deserialized task in edit mode or a new Task in add
     * mode; saveTask writes its fields into this object.
     */
    private AlmanacTask task = null; // 待处理的记事
    private TextView dayView;
    private TextView almanacDayView;
    /**
     * Starts as the same object as initialDate, so isDateChanged stays false until setDate assigns
     * a different DateInfo.
     */
    private DateInfo selectedDate;
    /**
     * Baseline that isDateChanged compares against; in add mode its time is forced to 23:59:59.
     */
    private DateInfo initialDate; // 初始日期
    private EditText contentEdit;
    private ToggleButton yearToggle;
    private ToggleButton monthToggle;
    private TextView textCountView;
    private Button saveButton;
    /**
     * isModified returns true whenever this is 0, so a new note can be saved without any edits.
     */
    private int editMode = 0; // 0 添加，1 编辑
    private Button backButton;
    /**
     * Created lazily on the first date tap and reused after that.
     */
    private DatePickerPopup datePicker = null;
    private TextView titleView;
    private ScrollView contentScroll;
    private View contentTitleView;
    private TextView deleteView;
    private TextView yearHintView;
    private TextView monthHintView;

    /**
     * 返回
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * 保存
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveTask();
        }
    };

    /**
     * Re-renders the labels from selectedDate, then opens the picker preset to that date.
     */
    private View.OnClickListener timeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshDate();
            showDatePicker(v);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The counter shows the trimmed length against the 30 limit, e.g. "  ab " shows 2/30;
        // longer text still shows, e.g. 35/30, and is only rejected at save.
        public void afterTextChanged(Editable s) {
            int count = s.toString().trim().length();
            updateSaveState();
            textCountView.setText(String.format("%d/%d", count, 30));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.submitEvent(this, 170302);
        setContentView(R.layout.calendar_set_task);
        // initViews must run before initData because initData writes into the title, content and
        // toggle views; refreshDate then renders whatever date initData chose.
        initViews();
        initData();
        refreshDate();
        WidgetUpdater.updateWidgets(this, 11);
        trackLaunchAction();

        setPageName("CalendarSetTask");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        trackLaunchAction();
        WidgetUpdater.updateWidgets(this, 11);
    }

    /**
     * Compares the intent action with four strings built from the widget provider's constants and
     * submits one analytics event for the first match; a null or unmatched action submits nothing.
     */
    private void trackLaunchAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(CalWidgetProvider.ACTION_PREFIX + CalWidgetProvider.ACTION_INFIX + CalWidgetProvider.ACTION_SUFFIX)) {
                Analytics.submitEvent(this, 420005);
            } else if (action.equals(CalWidgetProvider.ACTION_PREFIX + CalWidgetProvider.ACTION_SUFFIX)) {
                Analytics.submitEvent(this, 420002);
            } else if (action.equals(CalWidgetProvider.ACTION_PREFIX + CalWidgetProvider.ACTION_INFIX + CalWidgetProvider.ACTION_SUFFIX_ALT)) {
                Analytics.submitEvent(this, 420105);
            } else if (action.equals(CalWidgetProvider.ACTION_PREFIX + CalWidgetProvider.ACTION_SUFFIX_ALT)) {
                Analytics.submitEvent(this, 420102);
            }
        }
    }

    /**
     * 初始化变量
     */
    private void initData() {
        Intent intent = getIntent();
        // Only a task extra switches the screen to edit mode; otherwise the optional time extra
        // seeds the date.
        task = (AlmanacTask) intent.getSerializableExtra("task");
        if (task != null) {
            editMode = 1;
            titleView.setText(R.string.edit_task);
            contentEdit.setText(task.getName());
            contentEdit.setSelection(contentEdit.getText().length()); // 光标位置
            // The save format yyyy-MM-dd HH:mm:ss is 19 characters, while a value without seconds
            // is 16, so the length decides which parse format to use.
            if (task.getEndTime().length() > 16) {
                initialDate = new DateInfo(task.getEndTime(), TodoConst.TimeFormat.WITH_SECONDS);
            } else {
                initialDate = new DateInfo(task.getEndTime(), TodoConst.TimeFormat.WITHOUT_SECONDS);
            }
        } else {
            editMode = 0;
            initialDate = (DateInfo) intent.getSerializableExtra("time");
            if (initialDate == null) {
                initialDate = DateUtil.getNow();

            }
            // New notes default to the last second of the chosen day.
            initialDate.setHour(23);
            initialDate.setMinute(59);
            initialDate.setSecond(59);
            task = new Task();
            task.setType(1); // 记事
            titleView.setText(R.string.add_task);
        }
        // Both dates start out as the same object, so an untouched date reads as unchanged.
        selectedDate = initialDate; // 重置日期
        setDate(initialDate);

        // The repeat type is a sum: 1 yearly, 2 monthly, 3 both; a value outside 0 to 3 leaves the
        // toggles as the layout set them.
        switch (task.getAlmanacRepeatType()) {
            case 0:
                monthToggle.setToggleOff();
                yearToggle.setToggleOff();
                break;
            case 1:
                monthToggle.setToggleOff();
                yearToggle.setToggleOn();
                break;
            case 2:
                monthToggle.setToggleOn();
                yearToggle.setToggleOff();
                break;
            case 3:
                monthToggle.setToggleOn();
                yearToggle.setToggleOn();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the selected date, formats the Gregorian label with a four-digit year and two-digit
     * month and day, then refreshes the lunar labels.
     */
    void setDate(DateInfo date) {
        selectedDate = date;
        dayView.setText(selectedDate.getDateTime("%04d年%02d月%02d日"));
        updateLunarHints();
    }

    /**
     * 刷新日期显示
     */
    private void refreshDate() {
        setDate(selectedDate);
    }

    private void initViews() {
        deleteView = (TextView) findViewById(R.id.tvDoDelete);
        backButton = (Button) findViewById(R.id.btn_back);
        saveButton = (Button) findViewById(R.id.btn_save);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton.setOnClickListener(backListener);
        saveButton.setOnClickListener(saveListener);
        contentScroll = (ScrollView) findViewById(R.id.svContent);

        findViewById(R.id.layout_time).setOnClickListener(timeListener);
        almanacDayView = (TextView) findViewById(R.id.tvAlmanacDay);
        dayView = (TextView) findViewById(R.id.tvDay); // 日期框
        contentTitleView = findViewById(R.id.tvContentTitle);
        contentEdit = (EditText) findViewById(R.id.etContent); // 内容框
        textCountView = (TextView) findViewById(R.id.tvTextCount); // 内容字符数
        contentEdit.addTextChangedListener(textWatcher);

        yearHintView = (TextView) findViewById(R.id.tvYearHint);
        yearToggle = (ToggleButton) findViewById(R.id.cbYear); // 年
        monthHintView = (TextView) findViewById(R.id.tvMonthHint);
        monthToggle = (ToggleButton) findViewById(R.id.cbMonth); // 月

        // Scrolls the content area so the field sits just below the content title, then re-posts
        // this click every 10 ms until the scroll position equals the target.
        contentEdit.setOnClickListener(new View.OnClickListener() {
            // A value of 0 means not yet computed; the target is read on the first click, after
            // layout has measured the title view.
            int targetScroll = 0;

            @Override
            public void onClick(final View view) {
                if (targetScroll == 0) {
                    targetScroll = contentTitleView.getTop() + contentTitleView.getMeasuredHeight();
                }
                if (contentScroll.getScrollY() != targetScroll) {
                    contentScroll.scrollTo(0, targetScroll);
                    view.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onClick(view);
                        }
                    }, 10);
                }
            }

        });
        // Both toggles re-check the save state because the repeat type takes part in isModified.
        yearToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    Analytics.submitEvent(UICalendarSetTaskAty.this, 162111, "年");
                }
                Analytics.submitEventForNew(UICalendarSetTaskAty.this, UserActionNew.ALMANAC_TASK_EDIT_ATY_YEAR_REPEAT, on ? "开" : "关");
                updateSaveState();
            }
        });

        monthToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    Analytics.submitEvent(UICalendarSetTaskAty.this, 162111, "月");
                }
                updateSaveState();
            }
        });

        // The delete link is shown only when the launching intent carried a task, and it deletes
        // the object read from that extra here.
        final Object taskExtra = getIntent().getSerializableExtra("task");
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.submitEventForNew(UICalendarSetTaskAty.this, UserActionNew.ALMANAC_TASK_EDIT_REMOVE);
                confirmDelete((AlmanacTask) taskExtra);
            }
        });
        deleteView.setVisibility(taskExtra != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The positive button is labelled Cancel and has no handler; the negative Delete button
     * removes the task, refreshes the widgets and closes the screen.
     */
    private void confirmDelete(final AlmanacTask task) {
        AlertDialog2 alert = new AlertDialog2(this).build();
        alert.setMessage("您确定要删除记事吗？");
        alert.setTitle("删除提示");
        alert.setPositiveButton(getString(R.string.cancel), null);
        alert.setNegativeButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskManager.getInstance().deleteTask(UICalendarSetTaskAty.this, task);
                WidgetUpdater.updateWidgets(UICalendarSetTaskAty.this, 11);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Shows the full lunar date under the Gregorian date and in the yearly hint, and only the
     * lunar-day part from toLunarDay in the monthly hint; does nothing while no date is selected.
     */
    private void updateLunarHints() {
        if (selectedDate != null) {
            String lDateStr = DateKeyUtil.toLunarDate(selectedDate);
            almanacDayView.setText(lDateStr);
            yearHintView.setText(Html.fromHtml(String.format("每年农历 <font color='#000000'>%s</font> 提醒", lDateStr)));
            lDateStr = DateKeyUtil.toLunarDay(lDateStr);
            monthHintView.setText(Html.fromHtml(String.format("每月农历 <font color='#000000'>%s</font> 提醒", lDateStr)));
        }
    }

    /**
     * Save stays disabled when nothing has changed or the trimmed text is empty; otherwise it is
     * enabled. The counter colour marks 1 to 30 characters as normal and more than 30 as over the
     * limit, and it is only recoloured when a change exists.
     */
    private void updateSaveState() {
        boolean enable;
        int contentCount = contentEdit.getText().toString().trim().length();
        if (!isModified()) {
            enable = false;
        } else if (contentCount == 0) {
            enable = false;
            textCountView.setTextColor(getResources().getColor(R.color.common_15_transparent_black));
        } else if (contentCount <= 30) {
            enable = true;
            textCountView.setTextColor(getResources().getColor(R.color.common_45_transparent_black));
        } else {
            enable = true;
            textCountView.setTextColor(getResources().getColor(R.color.text_calendar_set_task_count_more));
        }
        saveButton.setEnabled(enable);
    }

    /**
     * Add mode always counts as modified. In edit mode a different day, a different trimmed name
     * or a different repeat sum counts as a change; e.g. turning on only the month toggle for a
     * task stored with 1 gives 2, which is a change.
     */
    private boolean isModified() {
        if (editMode == 0 || task == null) {
            return true;
        }
        if (isDateChanged()) {
            return true;
        }

        if (!contentEdit.getText().toString().trim().equals(task.getName())) {
            return true;
        }

        int repeatType = 0;
        if (yearToggle.isToggleOn()) {
            repeatType++;
        }
        if (monthToggle.isToggleOn()) {
            repeatType += 2;
        }
        if (repeatType != task.getAlmanacRepeatType()) {
            return true;
        }

        return false;
    }

    /**
     * True only when both dates are non-null and compareByDay reports a difference.
     */
    private boolean isDateChanged() {
        return (selectedDate != null || initialDate != null)
                && !(selectedDate == null || initialDate == null)
                && selectedDate.compareByDay(initialDate) != 0;
    }

    /**
     * Uses the same trimmed-length rule as the counter: 1 to 30 characters pass, and anything else
     * shows a toast and blocks saving.
     */
    private boolean validateContent() {
        String content = contentEdit.getText().toString().trim();
        if (content.length() <= 0) {
            Toast.makeText(this, "亲，您还没输入内容", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (content.length() > 30) {
            Toast.makeText(this, "内容不能超过30个字", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 保存任务
     */
    private void saveTask() {
        if (!validateContent()) {
            return;
        }
        // The end time is always written with seconds, so later edits take the 19-character branch
        // in initData.
        task.setName(contentEdit.getText().toString().trim());
        task.setEndTime(selectedDate.getDateTime("%04d-%02d-%02d %02d:%02d:%02d"));

        // The creation time is reset to now on every save, edits included.
        task.setTaskCreateTime(DateUtil.getNow()
                .getDateTime("%04d-%02d-%02d %02d:%02d:%02d"));

        // 1 每年重复，2 每月重复，3 两者皆有
        int repeatType = 0;
        if (yearToggle.isToggleOn()) {
            repeatType += 1;
        }
        if (monthToggle.isToggleOn()) {
            repeatType += 2;
        }
        // The repeat date is taken from the lunar label text: yearly keeps the full lunar date,
        // monthly or both keep only the lunar day, and no repeat stores null.
        String repeatDate = null;
        switch (repeatType) {
            case 1:
                repeatDate = almanacDayView.getText().toString();
                break;
            case 2:
            case 3:
                repeatDate = DateKeyUtil.toLunarDay(almanacDayView.getText().toString());
                break;
            default:
                // without repeat, leave as null
        }
        task.setAlmanacRepeatType(repeatType);
        task.setAlmanacRepeatDate(repeatDate);

        // On success, the chosen year, month and day, plus whether the day moved, are added to the
        // launching intent and returned with RESULT_OK; on failure the screen stays open and shows
        // a toast.
        if (TaskManager.getInstance().saveTask(UICalendarSetTaskAty.this, task)) {
            boolean dateChanged = isDateChanged();
            Bundle data = new Bundle();
            data.putInt("year", selectedDate.getYear());
            data.putInt("month", selectedDate.getMonth());
            data.putInt("day", selectedDate.getDay());
            data.putBoolean("changeDate", dateChanged);
            setResult(RESULT_OK, getIntent().putExtras(data));
            finish();

            Analytics.submitEvent(UICalendarSetTaskAty.this, 162112);

            WidgetUpdater.updateWidgets(this, 11);
        } else {
            Toast.makeText(UICalendarSetTaskAty.this, "保存失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示datectrl控件
     */
    private void showDatePicker(View view) {
        Analytics.submitEvent(view.getContext(), 162110);
        if (datePicker == null) {
            // Built once; its confirm button rejects years outside 1900 to 2049 with a toast, and
            // otherwise closes the picker, applies the date and re-checks the save state.
            datePicker = DatePickerPopup.create(this, R.layout.datectrl, 2049);
            datePicker.getContentView().findViewById(R.id.setdateId)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateInfo dateInfo = datePicker.getDate();
                            if ((dateInfo != null)
                                    && (dateInfo.getYear() > 2049 || dateInfo
                                    .getYear() < 1900)) {

                                Toast.makeText(getApplicationContext(), "对不起，不支持该日期查询！",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                datePicker.dismiss();
                                setDate(dateInfo);
                                updateSaveState();
                            }
                        }
                    });
        }
        // Each time it is shown, the picker is preset to the current selection.
        datePicker.setDate(selectedDate);
        datePicker.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
