/*
 * One month page: a 6x7 DayCellList model and a MonthTableController that renders it inside an
 * inflated layout. loadData fills the model's cells for a date, shows just enough rows and marks
 * the selected cell, then asks the data source for holidays, tasks and lunar data. Replies come
 * back on Handlers keyed by msg.arg1 and are merged into the model before the matching bind call
 * on the table. The static helpers take the model and table as arguments so the same merging can
 * be reused. Replies are applied only when their "date" matches this item's current date.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.ralrazo.UI.huangli.model.DayCellList;

import java.util.ArrayList;

public class HlMonthItem {

    MonthTableController layout;
    DayCellList model;
    int offset = 0;
    /**
     * The grid always allocates 42 cells, enough for six full weeks; updateRows hides the rows a
     * given month does not need.
     */
    int cellCount = 6 * 7;
    int weekCount = 6;
    public DateInfo date;
    private int index;
    boolean autoLoad = true;
    Activity activity;

    public LinearLayout container;
    View view;
    HlMonthController controller;
    private HuangLiDataSource dataLoader;

    /**
     * Any message reloads the item's current date; it is used at most once, for the delayed retry
     * in loadData.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            loadData(date);
        }
    };

    public HlMonthItem(Activity context, HuangLiDataSource dataLoader,
                       HlMonthController activity) {
        this.dataLoader = dataLoader;
        this.activity = context;
        this.controller = activity;
        view = controller.inflater.inflate(R.layout.hl_month_item, null, false);
        model = new DayCellList(cellCount);
        createLayout();
    }

    void createLayout() {
        layout = new MonthTableController(activity, dataLoader, view, controller);
        layout.createRows(weekCount);
        container = layout.monthTableLayout;
    }

    void updateRows(int count) {
        // Maps a filled cell count to a row count, e.g. 28 gives 4 rows, 30 gives 5, and 36 gives
        // 6.
        int n = count <= 28 ? 4 : (count <= 35 ? 5 : 6);
        layout.setVisibleRows(n);
    }

    public void bind(DateInfo date, int cellCount) {
        updateRows(cellCount);
        layout.bindCells(model.dayCells);

        // Selects the cell holding the date; the index is -1 when the date is not in the grid.
        layout.selectIndex(model.findCellIndex(date, 0));
    }

    public void bindDate(DateInfo date) {
        setDateIndex(date, model.findCellIndex(date, 0));
    }

    public void setDateIndex(DateInfo date, int index) {
        // Stores a copy, so changes the caller makes later to its own DateInfo do not move this
        // item's date.
        this.date = new DateInfo(date);
        layout.selectIndex(index);

    }

    public static void loadTasks(HuangLiDataSource dataLoader, DateInfo start,
                                 DateInfo end, DayCellList cells, MonthTableController layout) {
        // Tasks for the inclusive range arrive as a Handler message; only arg1 104 is handled, and
        // its "tasks" list is merged into the cells before the table redraws them.
        dataLoader.loadRange(start, end, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case 104: {
                        Bundle data = msg.getData();

                        ArrayList list = (ArrayList) data.getSerializable("tasks");
                        HuangliDataLoader.attachTasks(cells.dayCells, list);
                        layout.bindTasks(cells);
                    }
                    break;
                    default:
                        break;
                }
            }

        });
    }

    public void reloadRange() {
        // The range runs from the first grid cell to the last, so it also covers the leading and
        // trailing days of the neighbouring months.
        DateInfo start = new DateInfo(model.dayCells[0].date.year,
                model.dayCells[0].date.month, model.dayCells[0].date.day);
        DateInfo end = new DateInfo(model.dayCells[model.dayCells.length - 1].date.year,
                model.dayCells[model.dayCells.length - 1].date.month, model.dayCells[model.dayCells.length - 1].date.day);
        loadTasks(dataLoader, start, end, model, layout);
    }

    public static void applyHolidays(DateInfo date, DayCellList model,
                                     MonthTableController layout, Message msg) {
        if (msg.arg1 == 1012) {
            Bundle data = msg.getData();
            DateInfo holidayDate = (DateInfo) data.getSerializable("date");
            // A reply for a date that no longer matches this item, such as one from before the
            // page was rebound, is dropped.
            if (HuangliDataLoader.isSameDay(holidayDate, date)) {
                ArrayList holidays = (ArrayList) data.getSerializable("holidays");
                HuangliDataLoader.attachHolidays(model.dayCells, holidays);
                layout.bindHolidays(model);

            }
        }
    }

    public static void applyMessageData(DateInfo date, DayCellList model,
                                        MonthTableController layout, Message msg) {
        // Message 106 carries holidays, tasks and lunar data together; all three are merged into
        // the cells before any bind call so the table redraws from a complete model.
        if (msg.arg1 == 106) {
            Bundle data = msg.getData();
            DateInfo holidayDate = (DateInfo) data.getSerializable("date");
            if (HuangliDataLoader.isSameDay(holidayDate, date)) {
                ArrayList holidays = (ArrayList) data.getSerializable("holidays");

                ArrayList tasks = (ArrayList) data.getSerializable("tasks");

                ArrayList datas = (ArrayList) data.getSerializable("nl_datas");

                HuangliDataLoader.attachHolidays(model.dayCells, holidays);
                HuangliDataLoader.attachTasks(model.dayCells, tasks);
                HuangliDataLoader.attachLunarDays(model.dayCells, datas);

                layout.bindHolidays(model);
                layout.bindTasks(model);
                layout.bindRows(model);
            }
        }
    }

    public void loadData(DateInfo date) {
        int cellCount = dataLoader
                .fillMonthCells(model.dayCells, date);
        this.bind(date, cellCount);
        ArrayList<DateInfo> dates = model.getDates();
        dataLoader.loadDates(date, dates, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case 106:

                        // HlMonthItem.this.date is read when the reply arrives, not the date
                        // argument, so a reply for a page that has since been rebound is
                        // discarded.
                        applyMessageData(HlMonthItem.this.date, model, layout, msg);

                        // retry once after a delay when no holidays arrived
                        if (refreshHandler != null) {
                            Bundle data = msg.getData();
                            ArrayList holidays = (ArrayList) data.getSerializable("holidays");
                            if (holidays == null || holidays.size() == 0) {
                                refreshHandler.sendEmptyMessageDelayed(0, 2000);
                            }
                            // Setting the handler to null limits the retry to the first 106 reply;
                            // later replies, including the retry's own, never schedule another.
                            refreshHandler = null;
                        }
                        break;
                    case 1012:
                        applyHolidays(HlMonthItem.this.date, model, layout, msg);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
