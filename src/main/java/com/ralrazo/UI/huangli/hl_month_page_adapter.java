/*
 * PagerAdapter for the month pages, built on HlMonthItem. Items are looked up by pager index,
 * created or taken from a recycled queue, and bound to the host's current date shifted by the
 * page's distance from the current item. bindPage snaps the date to the first of the month unless
 * it is today or suppressDayReset is set. The current month item is also what showDate,
 * scrollToToday and updateAdjacentPages act on, and each page view is registered with the pager on
 * instantiation and removed on destruction.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.huangli.callback.HuangLiDataSource;

import java.util.ArrayList;
import java.util.LinkedList;

public class hl_month_page_adapter extends PagerAdapter {

	Activity activity;
	/**
	 * One-shot flag: bindPage reads it and then clears it, so it keeps the day only for the next
	 * single bind.
	 */
	private boolean suppressDayReset;
	private volatile ArrayList<HlMonthItem> pages = new ArrayList<HlMonthItem>();
	private volatile LinkedList<HlMonthItem> recycled = new LinkedList<HlMonthItem>();
	private HlMonthController controller;
	private HuangLiDataSource dataLoader;

	public hl_month_page_adapter(Activity context,
                                 HuangLiDataSource loader, HlMonthController monthController) {
		this.dataLoader = loader;
		this.activity = context;
		this.controller = monthController;
		this.dataLoader = loader;

	}

	public void refreshCurrent() {
		bindPage(controller.getCurrentPage(), new DateInfo(controller
                .getListener().getCurrentDate()));
	}

	void showDate(DateInfo date) {
		HlMonthItem item = controller.getCurrentPage();
		int index = item.model.findCellIndex(date, 0);
		if (index == -1) { // recorrect cell date
			refreshCurrent();
			index = item.model.findCellIndex(date, 0);
		}
		item.setDateIndex(date, index);
	}

	void scrollToToday(boolean refresh) {
		DateInfo date = controller.getListener().getCurrentDate();
		HlMonthItem item = controller.getCurrentPage();
		if (item.date != null) {
			if (!refresh && !HuangliDataLoader.isSameMonth(item.date, date)) {
				// Months are counted as year*12 + month, so two months one step apart differ by 1
				// even across a year boundary; only that case animates one page in the matching
				// direction, and larger jumps rebind the pages in place.
				int oldMonth = item.date.getYear() * 12 + item.date.getMonth();
				int newMonth = date.getYear() * 12 + date.getMonth();
				if (Math.abs(oldMonth - newMonth) < 2) {
					int direction = newMonth > oldMonth ? 1 : -1;
					controller.pager.setCurrentItem(
                            controller.pager.getCurrentItem() + direction, true);
					item = controller.getCurrentPage();
				} else {
					updateAdjacentPages();
				}
			} else if (refresh) {
				updateAdjacentPages();
			}
			// item may now be the page the pager moved to, so the selection lands on the page that
			// holds the new date.
			item.bindDate(date);
		}
	}

	public HlMonthItem getOrCreatePage(int index) {
		synchronized (pages) {
			for (HlMonthItem monthController : pages) {
				if (monthController.getIndex() == index) {
					return monthController;
				}
			}

			HlMonthItem controller;
			if (recycled.size() > 0) {
				controller = recycled.pop();
			} else {
				controller = new HlMonthItem(activity, dataLoader, this.controller);
			}

			controller.setIndex(index);
			pages.add(controller);
			return controller;
		}
	}

	void bindPage(HlMonthItem item, DateInfo date) {
		// A date other than today is snapped to day 1, e.g. day 15 becomes day 1, so non-current
		// months open on their first day.
		if (!date.isToday() && !suppressDayReset) {
			date.day = 1;
		}
		suppressDayReset = false;
		item.date = date;
		item.loadData(date);
	}

	public void refreshPages() {
		for (HlMonthItem page : pages) {
			if (page != null) {
				page.reloadRange();
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		final HlMonthItem item = getOrCreatePage(index);
		DateInfo date = new DateInfo(controller.getListener().getCurrentDate());
		DateInfo destDate = HuangliDataLoader.shiftDate(index - controller.pager.getCurrentItem(),
				date, 2);
		bindPage(item, destDate);
		ViewGroup parent = (ViewGroup) item.view.getParent();
		if (parent != null) {
			parent.removeView(item.view);
		}

		// The view is also registered with the pager under its index; destroyItem removes that
		// entry for the same index.
		container.addView(item.view);
		controller.pager.addPageView(item.view, index);
		return item.view;
	}

	@Override
	public int getCount() {
		return page_adapter.TOTAL_PAGES;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		synchronized (pages) {
			HlMonthItem visiable = null;
			for (HlMonthItem monthController : pages) {
				if (monthController.getIndex() == index) {
					visiable = monthController;
					pages.remove(visiable);
					controller.pager.removePageView(index);
					recycled.add(visiable);
					break;
				}
			}
			if (visiable != null)
				container.removeView(visiable.view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		if (pages.size() == 0) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}

	public void updateAdjacentPages() {

		// Because bindPage clears the flag, only the current page keeps its day; the two
		// neighbours are still snapped to day 1 unless the date is today.
		suppressDayReset = true;
		DateInfo date = controller.getListener().getCurrentDate();
		bindPage(getOrCreatePage(controller.pager.getCurrentItem()), date);

		// update neighbours
		DateInfo prevMonthDate = HuangliDataLoader.shiftDate(-1, date, 2);
		bindPage(getOrCreatePage(controller.pager.getCurrentItem() - 1),
				prevMonthDate);
		DateInfo nextMonthDate = HuangliDataLoader.shiftDate(1, date, 2);
		bindPage(getOrCreatePage(controller.pager.getCurrentItem() + 1),
				nextMonthDate);
	}
}
