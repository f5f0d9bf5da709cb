/*
 * Lists one year's statutory holidays and make-up working days, starting from the current year,
 * with buttons that step back or forward one year. Each load clears the list, fetches that year
 * from HolidayProvider on a new thread, and posts the result to the main thread through the
 * handler. Loads can overlap, so a result is shown only while its year still equals the year
 * field.
 */
package com.ralrazo.UI.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.CommData.HolidayInfo;
import com.ralrazo.UI.R;
import com.peltaren.calendar.holiday.HolidayProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 假期查询(cAct 235): 一年的法定假日和调休上班日, 可切换年份
 */
public class UIHolidayQueryAty extends Activity implements View.OnClickListener {
    private int year;
    private TextView yearView;
    private TextView hintView;
    private ArrayAdapter<String> adapter;
    /**
     * This is the adapter's backing list. It is changed only on the main thread, and each change
     * is followed by notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_query);
        yearView = (TextView) findViewById(R.id.holiday_year);
        hintView = (TextView) findViewById(R.id.holiday_hint);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.holiday_list)).setAdapter(adapter);
        findViewById(R.id.holiday_back).setOnClickListener(this);
        findViewById(R.id.holiday_prev).setOnClickListener(this);
        findViewById(R.id.holiday_next).setOnClickListener(this);
        year = Calendar.getInstance().get(Calendar.YEAR);
        load();
    }

    private void load() {
        // The requested year is copied into a final local so the worker thread and the later check
        // both use the year this load asked for.
        final int y = year;
        yearView.setText(y + "年");
        hintView.setVisibility(View.VISIBLE);
        hintView.setText("努力刷新中...");
        rows.clear();
        adapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<HolidayInfo> holidays = new HolidayProvider().loadHolidays(y);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results for a year the user has already left are dropped. For example,
                        // pressing next twice from 2024 starts loads for 2025 and 2026, and only
                        // the 2026 result is shown.
                        if (y == year) {
                            show(holidays);
                        }
                    }
                });
            }
        }).start();
    }

    private void show(List<HolidayInfo> holidays) {
        rows.clear();
        if (holidays != null) {
            for (HolidayInfo info : holidays) {
                // A rest value of 0 marks a working day; any other value is shown as a day off.
                rows.add(info.getDate() + "  " + info.getName() + "  " + (info.getRest() == 0 ? "上班" : "休"));
            }
        }
        adapter.notifyDataSetChanged();
        // The hint stays visible with the no-holiday text only when no rows were added, which
        // includes a null result from the provider.
        hintView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        hintView.setText("暂无" + year + "年的假期安排");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.holiday_back) {
            finish();
        } else if (id == R.id.holiday_prev) {
            year--;
            load();
        } else if (id == R.id.holiday_next) {
            year++;
            load();
        }
    }
}
