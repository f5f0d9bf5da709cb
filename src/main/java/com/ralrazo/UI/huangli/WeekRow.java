/*
 * Binds one row of seven day cells and handles their clicks and selection highlight. The
 * constructor wraps the first seven children of the row layout in view holders and gives each a
 * click listener. bindCell stores each DayCell as its view's tag, which the click listener and
 * setCellSelected later read back. Row r reads entries r*7 to r*7+6 of the shared array or list,
 * and each binder checks the parent's mode rule before touching a cell. Selection state lives on
 * the parent MonthTableController, so selecting in one row clears the highlight left in any other.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.ralrazo.UI.huangli.model.DayCell;
import com.ralrazo.UI.huangli.model.DayCellList;
import com.ralrazo.almanac.item.CalendarEvents;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.utils.DisplayUtils;
import com.ralrazo.utils.ResourceUtil;
import com.nd.calendar.util.DateUtil;
import com.nd.todo.task.entity.DayTaskSummary;

class WeekRow {
    Activity activity;
    MonthTableController parent;
    LayoutInflater inflater;
    public LinearLayout container;
    HlItemViewHolder[] cells = new HlItemViewHolder[7];
    /**
     * updateTextSizes sets 20 and 10 for any screen scale, so the 12 here is replaced when
     * MonthTableController.createRows calls it.
     */
    float dateTextSize = 20, lunarTextSize = 12;
    private HuangLiDataSource dataSource;

    /**
     * Calls setVisibility only when the value differs.
     */
    void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    void setContainerVisibility(int visibility) {
        if (container.getVisibility() != visibility) {
            container.setVisibility(visibility);
        }
    }

    void updateTextSizes() {
        if (DisplayUtils.getScale(container.getContext()) > 1.3f) {
            dateTextSize = 20;
            lunarTextSize = 10;
        } else {
            dateTextSize = 20;
            lunarTextSize = 10;
        }
    }

    void createCells() {
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new HlItemViewHolder(container.getChildAt(i));

            cells[i].itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    if (parent.mode == 1) {
                        Analytics.submitEvent(activity, 170206);
                    } else if (parent.mode == 0) {
                        Analytics.submitEvent(activity, 170201);
                    }
                    // The tag is the DayCell set by bindCell. For a view that was never bound it
                    // is null, and the click only records the analytics event.
                    DayCell cell = (DayCell) v.getTag();
                    if (cell != null && cell.index > -1) {
                        // Parsed as (mode 0 and index 0) or mode 1, the same rule the binders use.
                        // The date is reported with the code 3, and only for a positive day.
                        if ((parent.mode == 0
                                && cell.index == 0 || parent.mode == 1)
                                && cell != null && cell.date.day > 0) {
                            final CalendarEvents.Listener callback = parent.callback.getListener();
                            callback.onEventSelected(3, cell.date);
                        }

                    }

                }
            });
        }
    }

    public WeekRow(Activity activity, HuangLiDataSource dataSource, MonthTableController parent,
                   LinearLayout layout) {
        this.dataSource = dataSource;
        this.activity = activity;
        this.parent = parent;
        container = layout;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createCells();

    }

    /**
     * Compares year, month and day with the data source's current date; if either date is null the
     * result is false.
     */
    boolean isToday(DayCell cell) {
        DateInfo today = dataSource.getDate();
        return cell.date != null && today != null && cell.date.year == today.year
                && cell.date.month == today.month && cell.date.day == today.day;
    }

    /**
     * n is the flat index from MonthTableController.selectIndex, and n % 7 gives the column, so 9
     * selects cells[2]. The previous selection, which may be in another row, is unhighlighted
     * first.
     */
    void selectCell(int n) {
        int m = n % 7;

        HlItemViewHolder vw = cells[m];
        setCellSelected(parent.selectedCell, false);
        setCellSelected(vw, true);
        parent.selectedCell = vw;

    }

    /**
     * Restyles the cell behind vw as selected or unselected; a null holder or an untagged view is
     * skipped. When today's cell is deselected, its today background and colours are restored and
     * the method returns early, so the light-version recolouring below does not replace them.
     * Deselecting any other day in the light version rebinds the number and lunar colours from the
     * cell's data.
     */
    void setCellSelected(HlItemViewHolder vw, boolean bold) {
        if (vw != null) {

            DayCell cell = (DayCell) vw.itemView.getTag();
            if (cell != null) {
                cell.isHoliday = bold;
                View bg = vw.background;

                if (!isToday(cell)) {
                    if (bold) {
                        bg.setBackgroundResource(R.drawable.wea_calendar_selected);
                    } else {

                        bg.setBackgroundDrawable(null);
                    }
                } else {
                    if (!bold) {
                        if (AppConfig.isLightVer()) {
                            vw.numberText
                                    .setTextColor(ResourceUtil
                                            .getColor(R.color.hl_day_today_day));
                            if (cell.isMarked) {
                                vw.lunarText.setTextColor(ResourceUtil
                                        .getColor(R.color.white));
                            } else {
                                vw.lunarText.setTextColor(ResourceUtil
                                        .getColor(R.color.hl_day_today_nongli));
                            }
                        }

                        bg.setBackgroundResource(R.drawable.wea_calendar_today);
                        return;
                    } else {
                        bg.setBackgroundResource(R.drawable.wea_calendar_selected);
                    }

                }

                if (AppConfig.isLightVer()) {
                    if (bold) {
                        vw.numberText.setTextColor(ResourceUtil
                                .getColor(R.color.white));
                        vw.lunarText.setTextColor(ResourceUtil
                                .getColor(R.color.white));
                    } else {
                        // Neither binder reads the -1 index.
                        bindLunarText(vw, cell, -1);
                        bindDayNumber(vw, cell, -1);
                    }
                }
            }
        }
    }

    void bindRow(DayCellList week, int rowIndex) {

        // Row 1 reads list entries 7 to 13 into cells 0 to 6.
        int day_id = 0, start = rowIndex * 7, end = start + 7;

        DayCell cell = null;
        HlItemViewHolder vw = null;
        for (int i = start; i < end; i++) {

            cell = week.dayCells[i];
            vw = cells[day_id++];
            bindDayNumber(vw, cell, i);
            bindLunarText(vw, cell, i);
        }

        // Rebinding resets colours, so the shared selection is reapplied; it may be a cell of
        // another row.
        setCellSelected(parent.selectedCell, true);
    }

    void bindTasks(DayCellList week, int rowIndex) {
        int day_id = 0, start = rowIndex * 7, end = start + 7;

        DayCell cell = null;
        HlItemViewHolder vw = null;
        for (int i = start; i < end; i++) {

            cell = week.dayCells[i];
            vw = cells[day_id++];
            bindTaskIndicator(vw, cell, i);

        }

    }

    void bindHolidays(DayCellList week, int rowIndex) {
        int day_id = 0, start = rowIndex * 7, end = start + 7;

        DayCell cell = null;
        HlItemViewHolder vw = null;
        for (int i = start; i < end; i++) {

            cell = week.dayCells[i];
            vw = cells[day_id++];
            bindHolidayIcon(vw, cell, i);

        }

    }

    void bindCells(DayCell[] month, int rowIndex) {
        int day_id = 0, start = rowIndex * 7, end = start + 7;

        DayCell cell = null;
        HlItemViewHolder vw = null;
        for (int i = start; i < end; i++) {

            cell = month[i];

            vw = cells[day_id++];
            bindCell(vw, cell, i);
        }

    }

    /**
     * Outside the mode rule the number is left as it was. With almanac data the colour is
     * outsideMonthColor for a selected cell, the weekend colour when isWorkday is set, and white
     * otherwise. Without almanac data the number is hidden but keeps its space.
     */
    void bindDayNumber(HlItemViewHolder vw, DayCell dayCell, int n) {
        vw.numberText.setTextSize(dateTextSize);

        if (dayCell.index > -1
                && (parent.mode == 0
                && dayCell.index == 0 || parent.mode == 1)) {
            if (dayCell.almanac != null) {
                if (dayCell.isSelected) {
                    vw.numberText.setTextColor(parent.outsideMonthColor);
                } else {

                    if (dayCell.isWorkday)
                        vw.numberText.setTextColor(ResourceUtil
                                .getColor(R.color.hl_day_weekend));
                    else
                        vw.numberText.setTextColor(parent.whiteColor);
                }

                vw.numberText.setText(Integer.toString(dayCell.date.day));
                setViewVisibility(vw.numberText, View.VISIBLE);
            } else {
                setViewVisibility(vw.numberText, View.INVISIBLE);
            }
        }

    }

    /**
     * The colour step is skipped for today in the light version, because bindCell and
     * setCellSelected give today its own colours.
     */
    void bindLunarText(HlItemViewHolder vw, DayCell dayCell, int n) {
        if (dayCell.index > -1
                && (parent.mode == 0
                && dayCell.index == 0 || parent.mode == 1)) {
            if (dayCell.almanac != null) {
                if (!AppConfig.isLightVer() || !isToday(dayCell)) {

                    if (dayCell.isSelected) {
                        vw.lunarText.setTextColor(parent.outsideMonthColor);
                        vw.lunarText.setBackgroundResource(0);
                    } else if (dayCell.isMarked) {
                        vw.lunarText.setTextColor(ResourceUtil
                                .getColor(R.color.white));
                        vw.lunarText
                                .setBackgroundResource(R.drawable.selecor_nongli_activity);

                    } else {
                        vw.lunarText.setTextColor(dayCell.almanac.labelColor);
                        vw.lunarText.setBackgroundResource(0);
                    }
                }

                // Shows at most four characters of the label and turns ASCII and full-width commas
                // into spaces; a six-character label keeps its first four.
                int len = dayCell.almanac.label.length();
                String displayStr = dayCell.almanac.label.substring(0,
                        len < 4 ? len : 4);
                displayStr = displayStr.replace(',', ' ');
                displayStr = displayStr.replace('，', ' ');
                vw.lunarText.setText(displayStr);

                setViewVisibility(vw.lunarText, View.VISIBLE);
            } else {
                setViewVisibility(vw.lunarText, View.INVISIBLE);
            }
        }

    }

    /**
     * A rest value of 1 picks the holiday icon and any other value picks the work icon; without
     * holiday data the icon is hidden.
     */
    void bindHolidayIcon(HlItemViewHolder vw, DayCell dayCell, int n) {
        if (dayCell.index > -1
                && (parent.mode == 0
                && dayCell.index == 0 || parent.mode == 1)) {
            if (dayCell.holiday != null) {

                if (dayCell.holiday.getRest() == 1) {

                    vw.holidayIcon.setImageResource(R.drawable.icon_holiday);

                } else {
                    vw.holidayIcon.setImageResource(R.drawable.icon_work);

                }
                setViewVisibility(vw.holidayIcon, View.VISIBLE);
            } else {
                setViewVisibility(vw.holidayIcon, View.INVISIBLE);
            }
        }
    }

    void bindTaskIndicator(HlItemViewHolder vw, DayCell dayCell, int n) {
        if (dayCell.index > -1
                && (parent.mode == 0
                && dayCell.index == 0 || parent.mode == 1)) {
            if (dayCell.todoTask != null) {
                DayTaskSummary dayTask = dayCell.todoTask;
                if (dayTask != null) {
                    // Overdue tasks take precedence over the task count. With both counts at zero
                    // the icon stays visible with a transparent background.
                    if (dayTask.timeoutCount > 0) {
                        vw.taskIcon
                                .setBackgroundResource(R.drawable.icon_timeout_task);
                    } else if (dayTask.taskCount > 0) {
                        vw.taskIcon.setBackgroundResource(R.drawable.icon_has_task);
                    } else {
                        vw.taskIcon.setBackgroundResource(R.color.transparent);
                    }

                    setViewVisibility(vw.taskIcon, View.VISIBLE);

                } else {
                    vw.taskIcon.setBackgroundResource(R.drawable.icon_none_task);
                }
            } else {
                setViewVisibility(vw.taskIcon, View.INVISIBLE);
            }
        }

    }

    /**
     * The cell is stored as the tag first, because clicks and selection read it back. Cells with a
     * negative index keep all their views as they were.
     */
    void bindCell(HlItemViewHolder vw, DayCell dayCell, int n) {
        vw.itemView.setTag(dayCell);

        vw.numberText.setTextSize(dateTextSize);
        vw.lunarText.setTextSize(lunarTextSize);

        if (dayCell.index > -1) {
            if (parent.mode == 0
                    && dayCell.index == 0 || parent.mode == 1) {

                int DayOfWeekFlag = 0;

                try {
                    // If the flag lookup fails, the flag stays 0 and the day is treated as a
                    // weekend day.
                    DayOfWeekFlag = DateUtil.getWeekFlag(dayCell.date);

                } catch (Exception e) {
                    LogUtil.logError("ERROR getView CalendarInfo.DayOfWeekFlag");
                }

                // flags 0 and 6 are the weekend days
                if (DayOfWeekFlag == 0
                        || DayOfWeekFlag == 6) {

                    // bindDayNumber reads isWorkday to choose the weekend colour, so this flag
                    // must be set before it runs.
                    dayCell.isWorkday = true;
                } else {
                    dayCell.isWorkday = false;
                }

                bindDayNumber(vw, dayCell, n);
                bindLunarText(vw, dayCell, n);

                bindTaskIndicator(vw, dayCell, n);

                bindHolidayIcon(vw, dayCell, n);

                // Today's styling runs after the binders, so it overrides the colours they set.
                if (isToday(dayCell)) {

                    if (AppConfig.isLightVer()) {

                        vw.numberText.setTextColor(ResourceUtil
                                .getColor(R.color.hl_day_today_day));
                        if (!dayCell.isMarked) {
                            vw.lunarText.setTextColor(ResourceUtil
                                    .getColor(R.color.hl_day_today_nongli));
                            vw.lunarText.setBackgroundResource(0);
                        } else {

                            vw.lunarText.setTextColor(ResourceUtil
                                    .getColor(R.color.white));
                            vw.lunarText
                                    .setBackgroundResource(R.drawable.selecor_nongli_activity);
                        }

                    }

                    vw.background.setBackgroundResource(R.drawable.wea_calendar_today);
                } else {
                    vw.background.setBackgroundDrawable(null);
                }
            } else {
                // Cells excluded by mode 0 use GONE, unlike the INVISIBLE that the binders use for
                // missing data.
                setViewVisibility(vw.numberText, View.GONE);
                setViewVisibility(vw.lunarText, View.GONE);
                setViewVisibility(vw.taskIcon, View.GONE);
                setViewVisibility(vw.holidayIcon, View.GONE);
            }
        }
    }

}
