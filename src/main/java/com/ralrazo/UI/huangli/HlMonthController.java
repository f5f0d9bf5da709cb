/*
 * Drives the month ViewPager: setupPager builds the month adapter, attaches a page-change listener
 * and jumps to the centre page, and the other public methods forward refresh, scroll and show
 * requests to that adapter. Because the adapter is only created in setupPager, the forwarding
 * methods other than getCurrentPage need setupPager to run first. When a swipe settles on a new
 * page, the listener reports the page's date to the CalendarEvents listener and submits an
 * analytics event. The inflater and preferences are resolved once here and read by the month items
 * it creates.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.customview.InScrollContainerViewPager;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.ralrazo.almanac.item.CalendarEvents;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.common.PreferenceHelper;

public class HlMonthController {

    public Activity activity;
    public InScrollContainerViewPager pager;
    hl_month_page_adapter monthAdapter;
    public LayoutInflater inflater;
    PreferenceHelper settings;
    HuangLiDataSource dataLoader;
    boolean enabled = true;
    private CalendarEvents.Listener listener;

    public HlMonthController(Activity context,
                             HuangLiDataSource dataLoader,
                             InScrollContainerViewPager pager, CalendarEvents.Listener listener) {
        this.listener = listener;
        this.dataLoader = dataLoader;
        this.activity = context;
        this.pager = pager;
        pager.setClickable(true);
        settings = PreferenceHelper.getInstance(context.getApplicationContext());
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setupPager() {
        monthAdapter = new hl_month_page_adapter(activity, dataLoader, this);
        pager.setAdapter(monthAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds -1 when no page change is pending; it is set only by onPageSelected, so a drag
            // that settles back on the same page reports nothing.
            private int selectedPage = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                this.selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state, so the date is reported only once the scroll
                // has fully stopped and not while the page is still moving.
                if (state == 0) {
                    if (this.selectedPage != -1) {
                        listener.onDateSelected(2,
                                monthAdapter.getOrCreatePage(selectedPage).date);
                        Analytics.submitEvent(activity,
                                170002);
                        // Clearing the pending page keeps later idle notifications from the same
                        // page reporting the same date again.
                        selectedPage = -1;
                    }
                }
            }
        });

        // Starting at the centre position leaves room to swipe in both directions.
        pager.setCurrentItem(page_adapter.CENTER_POSITION);
    }

    public void refreshPages() {
        monthAdapter.refreshPages();

    }

    public void scrollToToday(boolean refresh) {
        monthAdapter.scrollToToday(refresh);
    }

    public void showDate(DateInfo date) {
        monthAdapter.showDate(date);

    }

    /**
     * Returns null before setupPager has created the adapter; afterwards it may create and
     * register a page for the current index.
     */
    public HlMonthItem getCurrentPage() {
        return monthAdapter == null ? null : monthAdapter.getOrCreatePage(pager
                .getCurrentItem());
    }

    public CalendarEvents.Listener getListener() {
        return listener;
    }

}
