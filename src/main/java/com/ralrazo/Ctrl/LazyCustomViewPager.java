package com.ralrazo.Ctrl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Day pager of the older almanac screen. HuangliPagerController listens for a page picked by its
 * index and for a reset of the pages.
 */
public class LazyCustomViewPager extends CustomViewPager {

	public interface OnPageSelectListener {
		void onPageSelectedByIndex(int position);

		void onPageReset();
	}

	public LazyCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
