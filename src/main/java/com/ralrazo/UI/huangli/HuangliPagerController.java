/*
 * Drives the day pager of the almanac screen: it sets up an hl_day_page_adapter on the ViewPager,
 * starts at page_adapter.CENTER_POSITION, and on each page change reports the page's date to the
 * listener, loads the page and logs analytics events. initPager must run before any method that
 * uses pageAdapter, since the adapter is created there. Other methods reach the current page
 * through the adapter, using the pager's current item.
 */
package com.ralrazo.UI.huangli;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Ctrl.LazyCustomViewPager;
import com.ralrazo.almanac.item.CalendarEvents;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.DateUtil;
import com.peltaren.calendar.UI.huangli.HuangliActivity;

public class HuangliPagerController implements LazyCustomViewPager.OnPageSelectListener {
   public PreferenceHelper settings;
   private float touchStartY = 0.0F;
   ViewPager pager;
   private CalendarEvents.Listener pageListener;
   HuangliActivity activity;
   private CalendarEvents.Callback dayCallback;
   private float touchStartX = 0.0F;
   DateInfo selectedDate = new DateInfo();
   hl_day_page_adapter pageAdapter;
   LayoutInflater inflater;
   private int currentPage = -1;

   /**
    * The inflater comes from the "layout_inflater" system service, which is the value of
    * Context.LAYOUT_INFLATER_SERVICE.
    */
   public HuangliPagerController(Context context, ViewPager pager, CalendarEvents.Listener listener) {
      // context must be a HuangliActivity, or the cast throws.
      this.activity = (HuangliActivity)context;
      this.pager = pager;
      this.settings = PreferenceHelper.getInstance(this.activity.getApplicationContext());
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      this.pageListener = listener;
   }

   public void initPager() {
      // With a limit of 1, only one page on each side of the current page is kept alive.
      this.pager.setOffscreenPageLimit(1);
      this.pageAdapter = new hl_day_page_adapter(this.activity, this);
      this.pager.setAdapter(this.pageAdapter);
      this.pager.setCurrentItem(page_adapter.CENTER_POSITION);
      this.currentPage = page_adapter.CENTER_POSITION;
      // The center page is loaded directly, because selecting a page here does not go through the
      // listener added below.
      this.pageAdapter.obtainPage(this.currentPage).loadData();
      this.addPageChangeListener();
   }

   public int getCurrentPosition() {
      return this.pageAdapter.obtainPage(this.pager.getCurrentItem()).getPosition();
   }

   public void refreshCurrentPage() {
      this.pageAdapter.obtainPage(this.pager.getCurrentItem()).refresh();
   }

   public void loadCurrentPage() {
      this.pageAdapter.obtainPage(this.pager.getCurrentItem()).reload();
   }

   public void reloadIfDateChanged() {
      DateInfo pageDate = this.pageAdapter.obtainPage(this.pager.getCurrentItem()).getDate();
      // Reloads only when the listener's selected date and the current page's date differ by day,
      // so a change of time alone does not trigger a reload.
      if (!this.pageListener.getSelectedDate().equalByDay(pageDate)) {
         this.pageAdapter.obtainPage(this.pager.getCurrentItem()).loadData();
         this.pageAdapter.reloadDates();
      }

   }

   public void showToday() {
      this.pageAdapter.obtainPage(this.pager.getCurrentItem()).setDate(DateUtil.getToday());
   }

   private void addPageChangeListener() {
      this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         public void onPageSelected(int position) {
            DayPageView page = HuangliPagerController.this.pageAdapter.obtainPage(position);
            // The listener is told the new date before the page loads its data.
            HuangliPagerController.this.pageListener.onDateSelected(0, page.getDate());
            page.loadData();
            Analytics.submitEvent(HuangliPagerController.this.activity, 160216);
            Analytics.submitEvent(HuangliPagerController.this.activity, 162115);
            HuangliPagerController.this.currentPage = position;
         }

         public void onPageScrollStateChanged(int state) {
         }
      });
   }

   public void releasePager() {
      this.pageAdapter.refreshPages();
   }

   @Override
   public void onPageSelectedByIndex(int position) {
      this.pageListener.onDateSelected(0, this.pageAdapter.obtainPage(position).getDate());
      this.currentPage = position;
      Analytics.submitEvent(this.activity, 160216);
   }

   @Override
   public void onPageReset() {
   }

   public CalendarEvents.Listener getPageListener() {
      return this.pageListener;
   }

   public void setDayCallback(CalendarEvents.Callback callback) {
      this.dayCallback = callback;
   }

   /**
    * Does nothing until setDayCallback has supplied a callback.
    */
   public void notifyCallback(boolean value) {
      if (this.dayCallback != null) {
         this.dayCallback.onStateChanged(value);
      }

   }

   public void logPage(String text) {
      this.pageAdapter.setLunarText(text);
   }
}
