/*
 * Week pager adapter that keeps just three WeekPage objects and reuses them by page position
 * modulo 3. getWeekView binds a page to the host's current date shifted by seven days per step of
 * the offset from the pager's current position. updateWeeks either redraws all three pages or,
 * when the current date has left the displayed week, asks the pager to move before selecting the
 * date. scrollPending is raised when such a move is requested and cleared on the next page change.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.view.View;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;

public class hl_week_page_adapter extends page_adapter {
    public static final int CENTER_POSITION = TOTAL_PAGES / 2;

    Activity activity;
    HlMonthController controller;

    private WeekPage[] items = new WeekPage[3];

    private HuangLiDataSource dataLoader;
    WeekPagerController weekController;

    public hl_week_page_adapter(Activity context, HuangLiDataSource dataLoader, WeekPagerController weekController,  HlMonthController monthController) {
        super(context);
        this.dataLoader = dataLoader;
        this.controller = monthController;
        this.activity = context;
        this.weekController = weekController;
    }

    public WeekPage getItem(int position) {
        // Positions map onto three slots, e.g. 4 goes to slot 1; a negative position leaves a
        // negative remainder, so no page is returned.
        position = position % 3;
        WeekPage weekItem = null;
        if (position >= 0 && position < items.length) {
            if (items[position] == null) {
                items[position] = new WeekPage(activity, dataLoader, weekController, controller);
            }
            weekItem = items[position];
        }
        return weekItem;
    }

    @Override
    public View getWeekView(View convertView, int page, int offset) {
        WeekPage item = null;
        View result = null;
        // Page 0 at offset 0 yields no view.
        if (page == 0 && offset == 0) {
            result = null;
        } else {
            item = getItem(page);
            DateInfo date = new DateInfo(controller.getListener().getCurrentDate());
            // Each step from the current position moves the date seven days, e.g. offset 2 with
            // position 1 gives seven days later.
            DateInfo destDate = HuangliDataLoader.shiftDate((offset - weekController.viewPager.getCurrentPosition()) * 7, date, 5);
            item.date = destDate;

            item.updateDate(item.date);
            result = item.view;

        }

        return result;
    }

    public void refreshWeeks() {
        refreshAll();
    }

    void showDate(DateInfo date) {
        WeekPage item = weekController.getCurrentPage();
        int index = item.weekArray.indexOfDate(date);
        if (index == -1) { // recorrect cell date
            // refreshAll is inherited from page_adapter; afterwards the lookup is retried and may
            // still be -1.
            refreshWeeks();
            index = item.weekArray.indexOfDate(date);
        }
        item.setSelectedDate(date, index);
    }

    void updateWeeks(boolean refresh) {
        DateInfo date = controller.getListener().getCurrentDate();

        WeekPage item = weekController.getCurrentPage();

        if (refresh) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    items[i].updateDate(items[i].date);
                }
            }

        } else {

            if (!HuangliDataLoader.isSameWeek(item.date, date, dataLoader.isLoading())) {

                // The day comparison between the shown week and the current date is handed to the
                // pager, which may move the view before the current page is read again.
                int position = item.date.compareByDay(date);

                scrollPending = true;
                weekController.viewPager.updatePageHeight(position);

                item = weekController.getCurrentPage();

            }
        }

        item.selectDate(date);

    }

    public void onPageChanged(int index, int state) {
        if (scrollPending) {
            scrollPending = false;
        }

    }

    public void refreshItems() {
        for (int i = 0; i < items.length; i++) {
            WeekPage item = items[i];
            if (item != null) {
                item.loadWeekData();
            }
        }
    }

    boolean scrollPending = false;
}
