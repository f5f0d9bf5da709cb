package com.ralrazo.Ctrl;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrazo.UI.customview.InScrollContainerViewPager;

/**
 * Pager of the floating week strip. It reports each selected page with the page it left, and
 * remembers the direction of the last change: 1 forward (to the right), 0 back.
 */
public class CustomViewPager extends InScrollContainerViewPager {

	public interface OnPageSelectedListener {
		void onPageSelected(int position, int oldPosition);

		void onPageScrollEnded();
	}

	private int lastPosition = -1;
	private int direction = -1;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(final OnPageSelectedListener listener) {
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				int old = lastPosition;
				direction = position > old ? 1 : 0;
				lastPosition = position;
				listener.onPageSelected(position, old);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE) {
					listener.onPageScrollEnded();
				}
			}
		});
	}

	public int getCurrentPageIndex() {
		return getCurrentItem();
	}

	public int getCurrentPosition() {
		return getCurrentItem();
	}

	public int get_to_left_or_right() {
		return direction;
	}
}
