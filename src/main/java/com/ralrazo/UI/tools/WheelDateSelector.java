/*
 * Keeps its own DateInfo and rebuilds the month and day wheels from it whenever the year or month
 * changes. setDate must run before any scroll, because the scroll handler reads and writes that
 * date. In lunar mode a leap month gets its own wheel entry, so month indices after it shift by
 * one. After each finished scroll the listener receives a new DateInfo built from the current
 * date.
 */
package com.ralrazo.UI.tools;

import android.content.Context;
import android.view.View;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.nd.calendar.util.DateUtil;

import thirdParty.WheelView.NumericWheelAdapter;
import thirdParty.WheelView.OnWheelScrollListener;
import thirdParty.WheelView.WheelArrayAdapter;
import thirdParty.WheelView.WheelView;

/**
 * Drives the year, month and day wheels of datectrl. Command 0 shows a solar date, command 1 a
 * lunar one; each finished scroll reports the date to the listener.
 */
public class WheelDateSelector extends DateSelector implements OnWheelScrollListener {

	private Context context;
	private OnDateChangedListener listener;
	private int maxYear;
	private int command;
	private DateInfo date;
	private WheelView yearWheel, monthWheel, dayWheel;

	public WheelDateSelector(Context context, View root, OnDateChangedListener listener, int maxYear) {
		this.context = context;
		this.listener = listener;
		this.maxYear = maxYear;
		yearWheel = (WheelView) root.findViewById(R.id.dateYearId);
		monthWheel = (WheelView) root.findViewById(R.id.datemonthId);
		dayWheel = (WheelView) root.findViewById(R.id.datedayId);
		setupWheel(yearWheel);
		setupWheel(monthWheel);
		setupWheel(dayWheel);
		// Year wheel index 0 is 1900, so a year sits at index year minus 1900.
		yearWheel.setViewAdapter(numbers(1900, maxYear));
	}

	private void setupWheel(WheelView wv) {
		wv.setCyclic(false);
		wv.setVisibleItems(7);
		wv.addScrollingListener(this);
		wv.set_res_id_bg(R.drawable.white);
		wv.set_is_draw_shadow(false);
		wv.setShadowsScale(0.2f);
	}

	private NumericWheelAdapter numbers(int min, int max) {
		NumericWheelAdapter adapter = new NumericWheelAdapter(context, min, max, "%02d");
		adapter.setTextColor(0xFF000000);
		return adapter;
	}

	private WheelArrayAdapter<String> names(String[] items) {
		WheelArrayAdapter<String> adapter = new WheelArrayAdapter<String>(context, items);
		adapter.setTextColor(0xFF000000);
		return adapter;
	}

	@Override
	public void setDate(int command, DateInfo date) {
		this.command = command;
		// The wheels update a new DateInfo built from the argument rather than the caller's
		// object.
		this.date = new DateInfo(date);
		yearWheel.setCurrentItem(this.date.year - 1900, false);
		// Months are updated before days because updateMonths may clear isRunYue, which updateDays
		// uses to choose the lunar month length.
		updateMonths();
		updateDays();
	}

	/** 农历年的闰月，没有时为 0 */
	private int leapMonth() {
		return DateUtil.getInstance().getLeapMonth(date.year);
	}

	private void updateMonths() {
		if (command == 0) {
			monthWheel.setViewAdapter(numbers(1, 12));
			monthWheel.setCurrentItem(date.month - 1, false);
		} else {
			// A leap flag that no longer fits the year is cleared. For example, scrolling from a
			// year with leap month 4 to a year without one turns a leap fourth month into the
			// ordinary fourth month.
			int leap = leapMonth();
			if (leap == 0) {
				date.isRunYue = false;
			}
			if (date.isRunYue && date.month != leap) {
				date.isRunYue = false;
			}
			monthWheel.setViewAdapter(names(getLunarMonthNames(date.year)));
			int index = date.month - 1;
			// With leap month 4, the ordinary fourth month is at index 3, the leap fourth at index
			// 4, and month 5 at index 5.
			if (leap > 0 && (date.month > leap || date.isRunYue)) {
				index++;
			}
			monthWheel.setCurrentItem(index, false);
		}
	}

	private void updateDays() {
		int days;
		if (command == 0) {
			days = DateUtil.getDaysInMonth(date.year, date.month);
		} else {
			// For a leap month the month number is passed negated.
			days = DateUtil.getInstance().getLunarMonthDays(date.year, date.isRunYue ? -date.month : date.month);
		}
		// The day is clamped to the month length, so moving from the 31st into a 30-day month
		// lands on the 30th.
		if (date.day > days) {
			date.day = days;
		}
		if (command == 0) {
			dayWheel.setViewAdapter(numbers(1, days));
		} else {
			String[] dayNames = new String[days];
			// The lunar day wheel shows the first "days" entries of LUNAR_DAY_NAMES.
			System.arraycopy(LUNAR_DAY_NAMES, 0, dayNames, 0, days);
			dayWheel.setViewAdapter(names(dayNames));
		}
		dayWheel.setCurrentItem(date.day - 1, false);
	}

	@Override
	public void onScrollingStarted(WheelView wv) {
	}

	@Override
	public void onScrollingFinished(WheelView wv) {
		if (wv == yearWheel) {
			date.year = 1900 + wv.getCurrentItem();
			updateMonths();
			updateDays();
		} else if (wv == monthWheel) {
			int index = wv.getCurrentItem();
			if (command == 0) {
				date.month = index + 1;
			} else {
				int leap = leapMonth();
				// This reverses the index mapping in updateMonths. With leap month 4, index 3 is
				// month 4, index 4 is leap month 4, and index 5 is month 5.
				date.isRunYue = leap > 0 && index == leap;
				date.month = (leap > 0 && index >= leap) ? index : index + 1;
			}
			updateDays();
		} else if (wv == dayWheel) {
			date.day = wv.getCurrentItem() + 1;
		}
		if (listener != null) {
			listener.onDateChanged(command, new DateInfo(date));
		}
	}
}
