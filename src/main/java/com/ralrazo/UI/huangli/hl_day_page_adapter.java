/*
 * PagerAdapter for the day pages of the almanac view. DayPageView pages live in an active list
 * keyed by pager index, and destroyItem moves them to a recycled queue that obtainPage reuses.
 * Each page's date is the host's current date shifted by the page's distance from the pager's
 * current item. A lunar header link can be set, and only today's page loads it into the header
 * image. reloadDates rebinds the current page and its two neighbours in place without rebuilding
 * the pager.
 */
package com.ralrazo.UI.huangli;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.utils.image.ImageLoader;
import com.peltaren.calendar.UI.huangli.HuangliActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class hl_day_page_adapter extends PagerAdapter {
	HuangliActivity activity;

	/**
	 * Pages currently handed to the pager; recycled holds pages from destroyItem waiting for
	 * reuse. Both lists are guarded by synchronizing on pages.
	 */
	private volatile ArrayList<DayPageView> pages = new ArrayList<DayPageView>();
	private volatile LinkedList<DayPageView> recycled = new LinkedList<DayPageView>();
	HuangliPagerController host;
	/**
	 * While false, instantiating the current page passes true as the second loadDate argument; it
	 * becomes true once more than two pages are live.
	 */
	private boolean initialized = false;

	public hl_day_page_adapter(HuangliActivity context,
							   HuangliPagerController host) {
		this.activity = context;
		this.host = host;
		initialized = false;
	}

	public void reloadDates() {
		initialized = false;
		DateInfo date = host.getPageListener().getCurrentDate();
		synchronized (pages) {
			obtainPage(host.pager.getCurrentItem()).setDate(date);
			obtainPage(host.pager.getCurrentItem()).loadDate(date, true);
			DateInfo prevDate = HuangliDataLoader.shiftDate(-1, date, 5);
			// Neighbours are only rebound if the pager already instantiated them; obtainPage would
			// otherwise create pages the pager never asked for.
			if (findPage(host.pager.getCurrentItem() - 1) != null) {
				obtainPage(host.pager.getCurrentItem() - 1).setDate(prevDate);
				obtainPage(host.pager.getCurrentItem() - 1).loadDate(prevDate, true);
			}
			DateInfo nextDate = HuangliDataLoader.shiftDate(+1, date, 5);
			if (findPage(host.pager.getCurrentItem() + 1) != null) {
				obtainPage(host.pager.getCurrentItem() + 1).setDate(nextDate);
				obtainPage(host.pager.getCurrentItem() + 1).loadDate(nextDate, true);
			}
		}
		updateAdjacentPages();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE when no pages are held makes the pager treat every item as gone
		// and instantiate it again.
		if (pages.size() == 0) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}

	public DayPageView findPage(int index) {
		synchronized (pages) {
			for (DayPageView monthController : pages) {
				if (monthController.getIndex() == index) {
					return monthController;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the active page for the index, or else takes one from the recycled queue or creates
	 * one; either way the page is tagged with the index and registered.
	 */
	public DayPageView obtainPage(int index) {
		synchronized (pages) {
			for (DayPageView monthController : pages) {
				if (monthController.getIndex() == index) {
					return monthController;
				}
			}

			DayPageView controller;
			if (recycled.size() > 0) {
				controller = recycled.pop();
			} else {
				controller = new DayPageView(activity, host);
			}
			controller.setIndex(index);

			pages.add(controller);
			return controller;
		}
	}

	public void setLunarVisible(boolean newState) {
		for (DayPageView page : pages) {
			// The state is passed as the string "1" for visible and "0" for hidden.
			page.setLunarState(newState ? "1" : "0");
		}
		if (!newState)
			host.notifyCallback(true);
	}

	public void refreshPages() {
		for (DayPageView page : pages) {
			page.refresh();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		DayPageView page = obtainPage(index);
		AdSubmitTask.getInstance().attach((ViewGroup) page.getView());
		DateInfo date = new DateInfo(host.getPageListener().getCurrentDate());
		// The offset is the page's distance from the current item, e.g. index 501 while the
		// current item is 500 gives 1, the day after the current date.
		int offset = index - host.pager.getCurrentItem();
		DateInfo pageDate = HuangliDataLoader.shiftDate(offset, date, 5);
		page.setDate(pageDate);
		page.loadDate(pageDate, offset == 0 && !initialized);
		// A recycled page's view may still be attached to a parent, and ViewGroup.addView throws
		// when the child already has one, so it is detached first.
		ViewGroup parent = (ViewGroup) page.getView().getParent();
		if (parent != null) {
			parent.removeView(page.getView());
			Log.e("xxx","ccc");
		}

		if (!TextUtils.isEmpty(lunarText))
			applyLunarText(page);

		container.addView(page.getView());

		if (pages.size() > 2) {
			initialized = true;
		}
		return page.getView();
	}

	@Override
	public int getCount() {
		return page_adapter.TOTAL_PAGES;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		synchronized (pages) {
			DayPageView visiable = null;
			for (DayPageView monthController : pages) {
				if (monthController.getIndex() == index) {

					visiable = monthController;
					pages.remove(visiable);
					recycled.add(visiable);
					break;
				}
			}
			if (visiable != null)
				container.removeView(visiable.getView());
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void updateAdjacentPages() {
		applyLunarText(findPage(host.pager.getCurrentItem() - 1));
		applyLunarText(findPage(host.pager.getCurrentItem()));
		applyLunarText(findPage(host.pager.getCurrentItem() + 1));
	}

	/**
	 * The header image tag records what it shows: 1 means the remote lunar image, and 0 or no tag
	 * means the bundled bg_nongli drawable. The tag avoids reloading the link or resetting the
	 * drawable when nothing changed.
	 */
	private void applyLunarText(DayPageView page) {
		if (page != null) {
			ImageView image = page.getHeaderImage();
			boolean isToday = page.getDate().isToday();
			// With no link set, a header left showing the remote image falls back to the drawable;
			// its tag stays 1, so the next non-empty link will not reload it on today's page.
			if (TextUtils.isEmpty(lunarText)) {
				if (image.getTag() != null
						&& (Integer) image.getTag() == 1) {
					image.setImageResource(R.drawable.bg_nongli);
				}

			} else {
				if (isToday) {
					if (image.getTag() == null
							|| (Integer) image.getTag() != 1) {
						ImageLoader.with(image).disableCache()
								.loadUrl(lunarText).intoView(image);
						image.setTag(1);
					}

				} else {
					if (image.getTag() != null
							&& (Integer) image.getTag() == 1) {
						image.setImageResource(R.drawable.bg_nongli);
						image.setTag(0);
					}
				}

			}
		}
	}

	private String lunarText = "";

	/**
	 * Only the current page and its two neighbours are updated here; pages instantiated later get
	 * the link in instantiateItem.
	 */
	public void setLunarText(String link) {
		this.lunarText = link;
		updateAdjacentPages();
	}
}
