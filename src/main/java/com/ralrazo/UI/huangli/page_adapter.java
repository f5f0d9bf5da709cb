/*
 * Provides an effectively endless pager by reporting a huge page count and mapping each position
 * onto a few reused views. Subclasses supply a view for each slot through getWeekView, and
 * refreshAll forces every page to be rebuilt.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class page_adapter extends PagerAdapter {

    public static int TOTAL_PAGES = 2000000;
    /**
     * The middle position, 1000000, lets a pager started there swipe far in either direction.
     */
    public static int CENTER_POSITION = TOTAL_PAGES / 2;
    public int viewCount = 3;
    public int lastIndex = -1;
    protected Activity activity;

    public page_adapter(Activity activity) {

        this.activity = activity;

    }

    @Override
    public int getCount() {

        return TOTAL_PAGES;
    }

    boolean refreshing = false;

    public void refreshAll() {
        refreshing = true;
        notifyDataSetChanged();
        refreshing = false;
    }

    @Override
    public int getItemPosition(Object object) {

        // refreshAll relies on notifyDataSetChanged querying positions right away. Every page then
        // reports POSITION_NONE and is instantiated again.
        return refreshing ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == (object);
    }

    public abstract View getWeekView(View container, int index, int position);

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        // Positions share viewCount slots, so position 1000000 uses slot 1000000 % 3 = 1. A view
        // is added only while the pager has fewer than viewCount children, and destroyItem removes
        // nothing, so slot views stay attached and are reused.
        int index = position % viewCount;
        try {
            view = getWeekView(container, index, position);
            if (view != null) {
                ViewPager vp = (ViewPager) container;
                if (vp.getChildCount() < viewCount)
                    vp.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.lastIndex = index;
        return view;
    }

}
