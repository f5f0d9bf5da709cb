/*
 * Keeps the seven weekday labels of a header view in step with the stored week-start preference.
 * The constructor looks up the seven TextViews once. updateWeekStart compares the preference with
 * the last applied value and rewrites labels and colours only when the two differ.
 */
package com.ralrazo.UI.huangli;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.nd.calendar.common.PreferenceHelper;

public class WeekHeader {
	private TextView[] dayViews;
	private PreferenceHelper config = null;
	private final String[] chineseWeekdays = { "一", "二", "三", "四", "五", "六", "日" };
	/**
	 * The same seven labels as chineseWeekdays, with the last one moved to the front.
	 */
	private final String[] sundayFirstWeekdays = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Last applied setting. It starts false, so a first call with the preference still false
	 * reports no change and leaves the layout's own labels in place.
	 */
	private boolean sundayFirst = false;
	private View view;

	public WeekHeader(View view) {
		this.view = view;
		config = PreferenceHelper.getInstance(view.getContext());
		findDayViews();
	}
	private void findDayViews() {
		dayViews = new TextView[7];
		dayViews[0] = (TextView) view.findViewById(R.id.tvOne);
		dayViews[1] = (TextView) view.findViewById(R.id.tvTwo);
		dayViews[2] = (TextView) view.findViewById(R.id.tvThree);
		dayViews[3] = (TextView) view.findViewById(R.id.tvFouth);
		dayViews[4] = (TextView) view.findViewById(R.id.tvFive);
		dayViews[5] = (TextView) view.findViewById(R.id.tvSix);
		dayViews[6] = (TextView) view.findViewById(R.id.tvSeven);
	}
	/**
	 * 如果设置变了，就更新
	 */
	public boolean updateWeekStart() {
		boolean changed = false;
		boolean sundayFirstNow;
		try {
			// 比较之前是否有变动
			sundayFirstNow = config.getBoolean("Week", false);
			if (sundayFirst != sundayFirstNow) {
				// 有改动，更新显示
				if (sundayFirstNow) {
					setWeekdayLabels(sundayFirstWeekdays);
					dayViews[5].setTextColor(view.getContext().getResources().getColor(R.color.black));
					dayViews[0].setTextColor(view.getContext().getResources().getColor(R.color.black));
					dayViews[6].setTextColor(view.getContext().getResources().getColor(R.color.black));
				} else {
					setWeekdayLabels(chineseWeekdays);
					dayViews[0].setTextColor(view.getContext().getResources().getColor(R.color.black));
					dayViews[5].setTextColor(view.getContext().getResources().getColor(R.color.black));
					dayViews[6].setTextColor(view.getContext().getResources().getColor(R.color.black));
				}
				sundayFirst = sundayFirstNow;
				changed = true;
			}
		} catch (Exception e) {
			// Any failure is only printed, and the method then reports no change.
			e.printStackTrace();
		}
		return changed;

	}
	private void setWeekdayLabels(String[] weekdays) {
		int count = dayViews.length;
		for (int i = 0; i < count; i++) {
			dayViews[i].setText(weekdays[i]);
		}
	}
}
