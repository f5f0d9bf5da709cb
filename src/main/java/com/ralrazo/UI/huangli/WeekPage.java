/*
 * Builds one pager page that shows a single week. The constructor inflates a layout and sets up a
 * MonthTableController with one visible row in mode 1, so all seven cells are shown. updateDate
 * fills the seven-day DayCellList for a date, binds and selects it, then asks the data source for
 * more data. That data arrives later through a Handler and is applied to the same list and table.
 * loadWeekData reads the first and last cells, so it depends on updateDate having filled them.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.ralrazo.UI.huangli.model.DayCellList;

import java.util.ArrayList;

public class WeekPage {

    public LinearLayout container;
    public DateInfo date = null;
    boolean loaded = false;
    MonthTableController monthTable;
    /**
     * rowCount of 1 and daysPerWeek of 7 size both the table and weekArray to one week.
     */
    int position = 0, daysPerWeek = 7, rowCount = 1;

    View view;

    Activity activity;
    HuangLiDataSource dataSource;
    DayCellList weekArray;

    HlMonthController callback;
    WeekPagerController pager;

    public WeekPage(Activity activity, HuangLiDataSource dataSource, WeekPagerController p,
                    HlMonthController callback) {
        this.dataSource = dataSource;
        this.callback = callback;
        this.activity = activity;
        this.pager = p;
        date = new DateInfo();
        weekArray = new DayCellList(daysPerWeek);

        view = pager.inflater.inflate(R.layout.hl_week_item, null, false);
        initMonthTable();

    }

    void initMonthTable() {
        monthTable = new MonthTableController(activity, dataSource, view, callback);
        monthTable.setVisibleRows(1);
        monthTable.setMode(1);
        monthTable.createRows(rowCount);
        container = monthTable.monthTableLayout;
    }

    public void loadWeekData() {

        // The range sent to loadTasks is built from dayCells[0] and dayCells[6], the first and
        // last of the seven cells.
        DateInfo start = new DateInfo(weekArray.dayCells[0].date.year, weekArray.dayCells[0].date.month,
                weekArray.dayCells[0].date.day);
        int last = weekArray.dayCells.length - 1;
        DateInfo end = new DateInfo(weekArray.dayCells[last].date.year, weekArray.dayCells[last].date.month,
                weekArray.dayCells[last].date.day);
        HlMonthItem.loadTasks(dataSource, start, end, weekArray, monthTable);

    }

    public void updateDate(DateInfo curDate) {

        dataSource.loadCells(weekArray.dayCells, curDate);
        monthTable.bindCells(weekArray.dayCells);
        // If curDate is not among the loaded cells, a negative index reaches selectIndex, which
        // only logs it.
        monthTable.selectIndex(weekArray.indexOfDate(curDate));

        ArrayList<DateInfo> dates = weekArray.getDates();
        // The Handler is created on the calling thread, so this must run on a thread with a
        // Looper. Messages are dispatched by arg1, and values other than 106 and 1012 are ignored.
        dataSource.loadDates(curDate, dates, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case 106:
                        HlMonthItem.applyMessageData(date, weekArray, monthTable, msg);
                        break;
                    case 1012:
                        HlMonthItem.applyHolidays(date, weekArray, monthTable, msg);
                        break;
                }
            }
        });

    }

    public void selectDate(DateInfo date) {
        setSelectedDate(date, weekArray.indexOfDate(date));
    }

    public void setSelectedDate(DateInfo date, int n) {

        // Stores a new DateInfo built from the argument; WeekPagerController reports this date
        // when the page is selected.
        this.date = new DateInfo(date);
        monthTable.selectIndex(n);
    }

}
