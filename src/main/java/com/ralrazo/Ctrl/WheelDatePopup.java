/*
 * A popup with year, month and day wheels bound to a DateInfo held in date. setDate stores a date
 * and moves the wheels to it through syncWheels. Each finished scroll writes the wheel's value
 * back into date and refreshes the day range and the info text. Wheel items are zero-based
 * offsets: year 1900, month 1 and day 1 are each item 0. Mode 0 shows an info line, while mode 1
 * leaves the day wheel untouched.
 */
package com.ralrazo.Ctrl;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.nd.calendar.util.DateUtil;

import thirdParty.WheelView.WheelView;
import thirdParty.WheelView.NumericWheelAdapter;
import thirdParty.WheelView.OnWheelScrollListener;

public class WheelDatePopup extends PopupWindow 
								implements View.OnClickListener, OnWheelScrollListener {

	private int mode = 0;
	private View root;

	private WheelView yearWheel, monthWheel, dayWheel;
	private Button okButton, todayButton, cancelButton;
	private TextView infoText;

	private DateInfo date;

	/**
	 * Views are bound before initDate configures them. The day wheel gets its adapter only when
	 * updateDayRange runs, from setDate or from a year or month scroll.
	 */
	public WheelDatePopup(View contentView, int mode, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);

		this.root = contentView;
		this.mode = mode;

		this.bindViews();
		this.initDate();
	}

	void initDate() {
		this.date = DateUtil.getToday();

		this.setYearRange();
		this.setMonthRange();
	}

	void bindViews() {
		this.yearWheel = (WheelView) this.root.findViewById(R.id.dateYearId);
		this.monthWheel = (WheelView) this.root.findViewById(R.id.datemonthId);
		this.dayWheel = (WheelView) this.root.findViewById(R.id.datedayId);
		this.okButton = (Button) this.root.findViewById(R.id.setdateId);
		this.todayButton = (Button) this.root.findViewById(R.id.setTodaydateId);
		this.cancelButton = (Button) this.root.findViewById(R.id.setCancardateId);

		// The info text is looked up only in mode 0, so updateInfoText shows nothing in other
		// modes.
		if (this.mode == 0) {
			this.infoText = (TextView) this.root.findViewById(R.id.textdateinfoId);
		}

		this.okButton.setOnClickListener(this);
		this.todayButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}

	/**
	 * The wheel index is year - 1900; syncWheels and onScrollingFinished rely on that same offset.
	 */
	void setYearRange() {
		this.setupWheel(this.yearWheel, 1900, 2049, false);
	}

	/**
	 * Months 1–12 occupy items 0–11.
	 */
	void setMonthRange() {
		this.setupWheel(this.monthWheel, 1, 12, false);
	}

	/**
	 * Rebuilds the day adapter for the year and month in date, then clamps the current item. For
	 * example, day 31 (item 30) moved into a 30-day month becomes item 29.
	 */
	void updateDayRange() {
		if (this.dayWheel == null || this.mode == 1) {
			return; // this mode don't need day property
		}
		int days = DateUtil.getDaysInMonth(this.date.getYear(), this.date.getMonth());
		this.setupWheel(this.dayWheel, 1, days, false);
		if (this.dayWheel.getCurrentItem() > days - 1) {
			this.dayWheel.setCurrentItem(days - 1, true);
		}
	}

	/**
	 * Registers this popup as scroll listener, so onScrollingFinished receives the end of each scroll. The adapter
	 * labels are two-digit numbers.
	 */
	NumericWheelAdapter setupWheel(WheelView wv, int min, int max, boolean cyclic) {
		NumericWheelAdapter adapter = new NumericWheelAdapter(this.root.getContext(), min, max, "%02d");
		adapter.setTextColor(0xFF000000);
		wv.setViewAdapter(adapter);
		wv.setCyclic(cyclic);
		wv.setVisibleItems(7);
		// Removing the listener before adding it keeps a single registration when a wheel is set
		// up again, as the day wheel is on each updateDayRange.
		wv.removeScrollingListener(this);
		wv.addScrollingListener(this);
		wv.set_res_id_bg(R.drawable.white);
		wv.set_is_draw_shadow(false);
		wv.setShadowsScale(0.2f);

		return adapter;
	}

	void updateInfoText() {
		String info = null;
		// Reads the public year, month and day fields directly.
		if (this.mode == 0) {
			info = Integer.toString(this.date.year) + "年" + Integer.toString(this.date.month) + "月"
					+ Integer.toString(this.date.day) + "日 , " + DateUtil.getDateDescription(this.date);
		}
		if (this.infoText != null && info != null) {
			this.infoText.setText(info);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setCancardateId:
			dismiss();
			break;
		}
	}

	public DateInfo getDate() {
		return this.date;
	}

	/**
	 * Stores a new DateInfo built from the argument and moves the wheels to it without animation.
	 */
	public void setDate(DateInfo date) {
		this.date = new DateInfo(date);
		this.syncWheels();
	}

	/**
	 * Replaces date only; the wheels and info text move when syncWheels next runs through setDate.
	 */
	public void resetToToday() {
		this.date = DateUtil.getToday();
	}

	/**
	 * The year item is year − 1900, so 2024 becomes item 124. The day range is rebuilt before the
	 * day item is set so that item exists.
	 */
	private void syncWheels() {
		if (this.yearWheel != null) {
			this.yearWheel.setCurrentItem(this.date.getYear() - 1900, false);
		}
		if (this.monthWheel != null) {
			this.monthWheel.setCurrentItem(this.date.getMonth() - 1, false);
		}
		if (this.dayWheel != null && this.mode != 1) {
			this.updateDayRange();
			this.dayWheel.setCurrentItem(this.date.getDay() - 1, false);
		}
		this.updateInfoText();
	}

	/** start滚动 */
	@Override
	public void onScrollingStarted(WheelView wv) {
	}

	/** 滚动结束 */
	@Override
	public void onScrollingFinished(WheelView wv) {
		// Maps the finished wheel back into date with the same offsets. Year and month changes
		// rebuild the day range because the month's length can change.
		switch (wv.getId()) {
		case R.id.dateYearId:
			this.date.setYear(1900 + wv.getCurrentItem());
			this.updateDayRange();
			this.updateInfoText();
			break;
		case R.id.datedayId:
			this.date.setDay(wv.getCurrentItem() + 1);
			this.updateInfoText();
			break;
		case R.id.datemonthId:
			this.date.setMonth(wv.getCurrentItem() + 1);
			this.updateDayRange();
			this.updateInfoText();
			break;
		}
	}
}
