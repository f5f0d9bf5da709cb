/*
 * Sets up a custom ViewPager of week pages and forwards page changes. The constructor sizes the
 * pager and prepares the inflater that each WeekPage uses. setupPager then creates the adapter and
 * starts at its centre position. Later calls such as setDate or getCurrentPage all go through that
 * adapter, so setupPager has to run first. On each page change the adapter is told the new
 * position and swipe direction, and the new page's date is sent to the listener.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.view.LayoutInflater;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Ctrl.CustomViewPager;
import com.ralrazo.Ctrl.MainScrollView;
import com.ralrazo.almanac.item.CalendarEvents;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.AnalyticsLabelHelper;

public class WeekPagerController implements CustomViewPager.OnPageSelectedListener {
    hl_week_page_adapter weekPageAdapter;
    static public int VIEW_TYPE_WEEK = 0;
    static public int VIEW_TYPE_MONTH = 1;
    int currentPage = 0;
    public boolean isDragging = false;
    public LayoutInflater inflater;
    public Activity activity;
    CustomViewPager viewPager;
    boolean initialized = false;
    public boolean pageChanged = false;
    static int PADDING_TOP_DP = 6;
    static int PADDING_BOTTOM_DP = 10;
    static int DEFAULT_HEIGHT_DP = 48;
    PreferenceHelper config;
    /**
     * Starts as the dp constant and is replaced with the converted value in the constructor.
     */
    int heightPx = DEFAULT_HEIGHT_DP;
    private CalendarEvents.Listener callback;
    private HuangLiDataSource dataSource;
    private HlMonthController pageCallback;
    int layoutHeight = 0, scrollY = 0;

    public WeekPagerController(Activity activity, HuangLiDataSource dataSource, CustomViewPager pager,
                               MainScrollView scrollView, final HlMonthController pageCallback,
                               final CalendarEvents.Listener callback) {

        this.dataSource = dataSource;
        this.callback = callback;
        heightPx = AnalyticsLabelHelper.dpToPxRounded(heightPx);
        layoutHeight = heightPx;

        this.pageCallback = pageCallback;
        this.activity = activity;
        viewPager = pager;
        // The pager keeps its current width and gets a height of heightPx plus the converted 6 top
        // and 10 bottom padding values; if each conversion doubled its input, that would be 96 +
        // 12 + 20 = 128.
        viewPager.layout(0, 0, viewPager.getWidth(),
                (layoutHeight + 0 + AnalyticsLabelHelper.dpToPx(PADDING_TOP_DP) + AnalyticsLabelHelper
                        .dpToPx(PADDING_BOTTOM_DP)));

        config = PreferenceHelper.getInstance(activity.getApplicationContext());
        inflater = (LayoutInflater) activity.getSystemService(this.activity.LAYOUT_INFLATER_SERVICE);
        viewPager.setClickable(true);
        initialized = true;

    }

    public void setupPager() {

        weekPageAdapter = new hl_week_page_adapter(activity, dataSource, this, pageCallback);

        viewPager.setAdapter(weekPageAdapter);

        viewPager.setOnPageChangeListener(this);
        // Starting at the centre leaves room to swipe far in both directions.
        viewPager.setCurrentItem(weekPageAdapter.CENTER_POSITION);

    }

    public void refreshPages() {
        weekPageAdapter.refreshItems();

    }

    public void setCompactMode(boolean compact) {
        weekPageAdapter.updateWeeks(compact);
    }

    public void setDate(DateInfo date) {
        weekPageAdapter.showDate(date);
    }

    public WeekPage getCurrentPage() {

        return weekPageAdapter.getItem(viewPager.getCurrentPageIndex());
    }

    @Override
    public void onPageSelected(int position, int oldPosition) {
        // Directions 1 and 0 submit the same event. Any other value submits none, but the adapter
        // and listener are still updated.
        if (viewPager.get_to_left_or_right() == 1) {
            Analytics.submitEvent(activity, 170101);
        } else if (viewPager.get_to_left_or_right() == 0) {
            Analytics.submitEvent(activity, 170101);
        }
        weekPageAdapter.onPageChanged(position, viewPager.get_to_left_or_right());
        // Passes the selected page's stored date to the listener with the code 1.
        callback.onEventSelected(1, weekPageAdapter.getItem(position).date);
    }

    @Override
    public void onPageScrollEnded() {


    }

}
