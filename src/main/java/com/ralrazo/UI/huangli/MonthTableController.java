/*
 * Drives a table of week rows inside one LinearLayout. createRows wraps each child layout in a
 * WeekRow, and the bind methods hand a shared array or DayCellList to every visible row, which
 * reads its own seven-cell slice by row index. Callers need createRows before any select or bind
 * call, and setVisibleRows before bindCells, since only the first visibleRows rows are shown and
 * filled. Selection is kept here in selectedIndex and selectedCell, which WeekRow reads and
 * replaces, so one cell is highlighted across all rows.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.ralrazo.UI.huangli.model.DayCell;
import com.ralrazo.UI.huangli.model.DayCellList;

public class MonthTableController {
    WeekRow[] rows = null;
    int visibleRows = 0;
    public int whiteColor;
    public LinearLayout monthTableLayout;
    Activity activity;
    protected HlMonthController callback;
    int selectedIndex = -1;
    /**
     * Set by WeekRow.selectCell, which also unhighlights the previous holder; WeekRow.bindRow
     * reapplies its highlight after rebinding.
     */
    HlItemViewHolder selectedCell = null;
    public int outsideMonthColor;
    private HuangLiDataSource dataSource;
    int maxRows = 1;

    public MonthTableController(Activity activity, HuangLiDataSource dataSource, View itemView, HlMonthController callback) {
        this.dataSource = dataSource;
        this.callback = callback;
        this.activity = activity;

        whiteColor = activity.getResources().getColor(R.color.hl_color_white);
        monthTableLayout = (LinearLayout) itemView.findViewById(R.id.ll_month_table);
        outsideMonthColor = activity.getResources().getColor(R.color.hl_outside_month);

    }

    /**
     * Maps a flat cell index to its row by integer division: for n = 9 that is row 1, and
     * WeekRow.selectCell then takes 9 % 7 = 2 as the column. Negative indexes, such as the result
     * of a date that is not in the list, are only logged and change nothing.
     */
    public void selectIndex(int n) {
        if (n > -1) {
            selectedIndex = n;
            int rowIndex = n / 7;
            rows[rowIndex].selectCell(n);


        } else {
            LogUtil.logError("set_select_index error index_" + String.valueOf(n));

        }

    }

    public void setVisibleRows(int n) {
        if (n != visibleRows)
            visibleRows = n;
    }


    // 0: only cells with index 0 are shown, 1: every cell is shown
    public int mode = 0;

    /**
     * Each row wraps child i of monthTableLayout, so the layout needs at least n row children.
     */
    public void createRows(int n) {
        maxRows = n;
        rows = new WeekRow[n];
        for (int i = 0; i < rows.length; i++) {
            LinearLayout linearLayout = (LinearLayout) monthTableLayout.getChildAt(i);
            rows[i] = new WeekRow(activity, dataSource, this, linearLayout);
            rows[i].updateTextSizes();

        }
    }

    public void setMode(int mode) {
        this.mode = mode;

    }

    /**
     * Also sets each row's visibility, which bindTasks, bindHolidays and bindRows check, so it
     * should run before them. Rows past visibleRows are set GONE.
     */
    public void bindCells(DayCell[] month) {
        WeekRow row = null;
        for (int i = 0; i < visibleRows; i++) {

            row = rows[i];
            row.updateTextSizes();
            row.bindCells(month, i);
            row.setContainerVisibility(View.VISIBLE);

        }
        for (int i = visibleRows; i < rows.length; i++) {
            rows[i].setContainerVisibility(View.GONE);

        }

    }

    public void bindTasks(DayCellList month) {
        WeekRow row = null;
        for (int i = 0; i < visibleRows; i++) {

            row = rows[i];
            if (row.container.getVisibility() == View.VISIBLE)
                row.bindTasks(month, i);

        }

    }

    public void bindHolidays(DayCellList month) {
        WeekRow row = null;
        for (int i = 0; i < visibleRows; i++) {

            row = rows[i];
            if (row.container.getVisibility() == View.VISIBLE)
                row.bindHolidays(month, i);

        }

    }

    public void bindRows(DayCellList dates) {
        WeekRow row = null;
        for (int i = 0; i < visibleRows; i++) {

            row = rows[i];
            if (row.container.getVisibility() == View.VISIBLE)
                row.bindRow(dates, i);

        }

    }

}
