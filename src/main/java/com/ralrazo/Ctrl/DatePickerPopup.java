/*
 * A bottom-anchored popup for choosing a date with a wheel-based DateSelector, keeping the current
 * choice as a solar DateInfo in selected. The selector reports changes through onDateChanged:
 * command 0 carries solar values and command 1 lunar values, which are converted back to solar.
 * The lunar check box switches the selector between the two calendars, and updateText shows the
 * date in the calendar the wheels are not showing. show() builds the popup from a fixed layout,
 * wires the confirm button to the caller's listener and displays it.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.ralrazo.UI.tools.DateSelector;
import com.ralrazo.UI.tools.WheelDateSelector;
import com.nd.calendar.util.DateUtil;

/**
 * 弹出日期
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, DateSelector.OnDateChangedListener {

	/**
	 * Receives the chosen date when the confirm button wired by show() is pressed.
	 */
	public interface OnDateSelectedListener {
		void onDateSelected(DateInfo date);
	}

	private DateSelector helper;
	private int mode;
	private View root;

	private CheckBox lunarCheck;
	private TextView infoText;

	/**
	 * initViews creates the helper that setDate and onCheckedChanged rely on, and initDate then
	 * starts selected at today.
	 */
	public DatePickerPopup(View contentView, int width, int height, boolean focusable, int mode) {
		super(contentView, width, height, focusable);

		this.root = contentView;
		this.mode = mode;

		this.initViews();
		this.initDate();
	}

	/**
	 * Inflates layoutId without a parent and wraps it in a full-width, content-height popup. The
	 * popup is built non-focusable and then made focusable; mode is passed through to
	 * WheelDateSelector.
	 */
	public static DatePickerPopup create(Context context, int layoutId, int mode) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = mInflater.inflate(layoutId, null, false);

		DatePickerPopup menu = new DatePickerPopup(root, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false, mode);

		menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendardatectrl));

		menu.setFocusable(true);
		menu.setAnimationStyle(R.style.PopupAnimation); // 设置动画效果
		return menu;
	}

	public static DatePickerPopup create(Context context, int layoutId) {
		return create(context, layoutId, 2099);
	}

	/**
	 * A null date starts the wheels on today. The click listener set here replaces the one
	 * initViews put on the confirm button, so confirming passes getDate() to the listener, if
	 * there is one, and dismisses the popup.
	 */
	public static DatePickerPopup show(Context context, DateInfo date, View parent, final OnDateSelectedListener listener) {
		final DatePickerPopup popup = create(context, R.layout.datectrl, 0x0801);
		View contentView = popup.getContentView();
		contentView.findViewById(R.id.setdateId).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateInfo date = popup.getDate();
				if (listener != null) {
					listener.onDateSelected(date);
				}
				popup.dismiss();
			}
		});
		popup.setDate(date == null ? DateUtil.getToday() : date);
		popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return popup;
	}

	/**
	 * A flag that is only stored and exposed through isPending/setPending.
	 */
	private boolean pending;
	private Button okButton, cancelButton;

	private DateInfo selected;

	void initDate() {
		selected = DateUtil.getToday();
	}

	void initViews() {
		okButton = (Button) root.findViewById(R.id.setdateId);
		cancelButton = (Button) root.findViewById(R.id.setCancardateId);
		lunarCheck = (CheckBox) root.findViewById(R.id.tbtnLunar);
		infoText = (TextView) root.findViewById(R.id.textdateinfoId);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		lunarCheck.setOnCheckedChangeListener(this);

		// The selector calls back onDateChanged on this popup.
		helper = new WheelDateSelector(root.getContext(), root, this, mode);
	}

	@Override
	public void onClick(View view) {
		// Only the cancel button is handled here.
		switch (view.getId()) {
		case R.id.setCancardateId:
			dismiss();
			break;
		}
	}

	public DateInfo getDate() {
		return selected;
	}

	/**
	 * Stores a new DateInfo built from date, shows it in solar mode (command 0) and unchecks the
	 * lunar box. Unchecking fires onCheckedChanged only if the box was checked.
	 */
	public void setDate(DateInfo date) {
		selected = new DateInfo(date);
		helper.setDate(0, selected);

		lunarCheck.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		DateInfo d = null;
		if (checked) {
			d = DateUtil.getInstance().toLunar(selected);
			helper.setDate(1, d);
		} else {
			helper.setDate(0, selected);
		}
		updateText();
	}

	/** OnDateChangedListener 的实现 */
	@Override
	public void onDateChanged(int command, DateInfo date) {
		if (date != null) {
			switch (command) {
			// Solar values are written into the existing selected object field by field.
			case 0:
				selected.setYear(date.getYear());
				selected.setMonth(date.getMonth());
				selected.setDay(date.getDay());
				selected.setHour(0); // clear hour
				updateText();
				break;
			case 1:
				// Lunar values are converted to solar and replace selected.
				date = DateUtil.getInstance().toSolar(date);
				selected = date;
				updateText();
				break;
			}
		}
	}

	/**
	 * Returns early if the views are not bound yet.
	 */
	void updateText() {
		if (infoText == null || lunarCheck == null) {
			return;
		}
		String info = null;
		if (isLunarChecked()) {
			info = String.format("%d年 %d月%d日", selected.getYear(), selected.getMonth(), selected.getDay());
		} else {
			DateUtil dateUtil = DateUtil.getInstance();
			DateInfo d = dateUtil.toLunar(selected);
			String[] lunar = DateSelector.getLunarMonthNames(d.getYear());
			int p = dateUtil.getLeapMonth(d.getYear());
			int pos = d.getMonth() - 1;
			int pos2 = d.getDay() - 1;
			// A lunar year with a leap month has more than 12 month names. Months at or after the
			// leap position, and the leap month itself, move one place to reach their name. For
			// example, with leap position 4, month 5 (pos 4) reads name index 5.
			if (lunar.length > 12) {
				if (pos >= p || d.isRunYue) {
					pos++; // 闰月处理
				}
			}
			info = String.format("农历 %s%s", lunar[pos], DateSelector.LUNAR_DAY_NAMES[pos2]);
		}
		infoText.setText(info);
	}

	private boolean isLunarChecked() {
		return lunarCheck != null && lunarCheck.isChecked();
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
}
