/*
 * Supplies the day pages of a ViewPager. Each page is a DayPageHolder tagged with its pager
 * position. obtainHolder finds the active holder for a position or takes one from the recycled
 * list (or builds a new one), and destroyItem moves holders back to that list. Each page's date is
 * derived from the presenter's date and the page's distance from the current item, and only the
 * current page renders at once. updateDate rebinds the current page and any existing neighbours to
 * a new date. All access to the holder lists synchronizes on activeHolders.
 */
package com.peltaren.calendar.UI.huangli.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.huangli.HuangliDataLoader;
import com.ralrazo.UI.huangli.page_adapter;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.peltaren.calendar.UI.huangli.HuangLiContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class DayPageAdapter extends PagerAdapter {
    private Context context;
    private HuangLiContract.Presenter presenter;
    private ViewPager viewPager;
    /**
     * Holders attached to pages, each tagged with its pager position.
     */
    private volatile ArrayList<DayPageHolder> activeHolders = new ArrayList<>();
    /**
     * Holders released by destroyItem. obtainHolder reuses these before creating new ones.
     */
    private volatile LinkedList<DayPageHolder> recycledHolders = new LinkedList<>();

    public DayPageAdapter(Context context, ViewPager viewPager, HuangLiContract.Presenter presenter) {
        this.context = context;
        this.viewPager = viewPager;
        this.presenter = presenter;
    }

    public void updateDate(DateInfo dateInfo) {
        synchronized (this.activeHolders) {
            // The current page goes through obtainHolder, which creates a holder when none exists.
            // The neighbours are checked with findHolder first, so pages the pager has not created
            // get no holder.
            obtainHolder(this.viewPager.getCurrentItem()).setDateInfo(dateInfo);
            obtainHolder(this.viewPager.getCurrentItem()).bind(dateInfo, true);
            // The date for the previous page, from HuangliDataLoader.shiftDate with -1. The next
            // page below uses 1 the same way.
            DateInfo pre = HuangliDataLoader.shiftDate(-1, dateInfo, 5);
            if (findHolder(this.viewPager.getCurrentItem() - 1) != null) {
                obtainHolder(this.viewPager.getCurrentItem() - 1).setDateInfo(pre);
                obtainHolder(this.viewPager.getCurrentItem() - 1).bind(pre, true);
            }
            DateInfo forward = HuangliDataLoader.shiftDate(1, dateInfo, 5);
            if (findHolder(this.viewPager.getCurrentItem() + 1) != null) {
                obtainHolder(this.viewPager.getCurrentItem() + 1).setDateInfo(forward);
                obtainHolder(this.viewPager.getCurrentItem() + 1).bind(forward, true);
            }
        }
    }

    public DayPageHolder findHolder(int position) {
        DayPageHolder holder;
        synchronized (this.activeHolders) {
            Iterator<DayPageHolder> it = this.activeHolders.iterator();
            while (true) {
                if (!it.hasNext()) {
                    holder = null;
                    break;
                }
                DayPageHolder previous = it.next();
                if (previous.getPosition() == position) {
                    holder = previous;
                    break;
                }
            }
        }
        return holder;
    }

    public DayPageHolder obtainHolder(int pos) {
        DayPageHolder holder;
        synchronized (this.activeHolders) {
            Iterator<DayPageHolder> it = this.activeHolders.iterator();
            while (true) {
                if (!it.hasNext()) {
                    if (this.recycledHolders.size() > 0) {
                        holder = this.recycledHolders.pop();
                    } else {
                        holder = new DayPageHolder(this.context, this.presenter);
                    }
                    holder.setPosition(pos);
                    this.activeHolders.add(holder);
                    break;
                }
                DayPageHolder hld = it.next();
                if (hld.getPosition() == pos) {
                    holder = hld;
                    break;
                }
            }
        }
        return holder;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE. With no active holders, the pager treats every page as gone and
        // builds them again.
        return this.activeHolders.size() == 0 ? -2 : super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DayPageHolder holder = obtainHolder(position);
        AdSubmitTask.getInstance().apply((ViewGroup) holder.getRootView());
        DateInfo currentDate = new DateInfo(this.presenter.getDate());
        // For example, with current item 500, position 501 gives offset 1, which is one step past
        // the presenter's date. Only offset 0 is rendered immediately; the holder delays the
        // others.
        int offset = position - this.viewPager.getCurrentItem();
        DateInfo targetDate = HuangliDataLoader.shiftDate(offset, currentDate, 5);
        holder.setDateInfo(targetDate);
        holder.bind(targetDate, offset == 0);
        ViewGroup parent = (ViewGroup) holder.getRootView().getParent();
        // A recycled holder's view can still be attached to a parent. addView throws
        // IllegalStateException for a view that already has one.
        if (parent != null) {
            parent.removeView(holder.getRootView());
            Log.e("xxx", "ccc");
        }
        container.addView(holder.getRootView());
        return holder.getRootView();
    }

    @Override
    public int getCount() {
        int i;
        i = page_adapter.TOTAL_PAGES;
        return i;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        synchronized (this.activeHolders) {
            Iterator<DayPageHolder> it = this.activeHolders.iterator();
            DayPageHolder holder = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DayPageHolder hld = it.next();
                if (hld.getPosition() == position) {
                    // Breaking right after the remove keeps the iterator from advancing over the
                    // changed list, which would throw ConcurrentModificationException.
                    this.activeHolders.remove(hld);
                    this.recycledHolders.add(hld);
                    holder = hld;
                    break;
                }
            }
            if (holder != null) {
                container.removeView(holder.getRootView());
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself, so an identity check matches a page to its
        // view.
        return view == object;
    }
}
