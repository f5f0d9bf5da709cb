package com.ralrazo.UI.huangli;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.HuangliActivity;
import com.peltaren.calendar.UI.huangli.day.DayPageHolder;

/**
 * One page of the older day pager (hl_day_page_adapter): the header image, bg_nongli unless a
 * link replaces it, over the lunar date and gan-zhi lines that a DayPageHolder draws for the date.
 */
public class DayPageView {
	private DayPageHolder holder;
	private LinearLayout view;
	private ImageView headerImage;
	private DateInfo date = new DateInfo();
	private int index;

	public DayPageView(HuangliActivity activity, HuangliPagerController host) {
		holder = new DayPageHolder(activity, activity.getPresenter());
		view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		headerImage = new ImageView(activity);
		headerImage.setImageResource(R.drawable.bg_nongli);
		view.addView(headerImage);
		view.addView(holder.getRootView());
	}

	public View getView() {
		return view;
	}

	public ImageView getHeaderImage() {
		return headerImage;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPosition() {
		return index;
	}

	public DateInfo getDate() {
		return date;
	}

	public void setDate(DateInfo date) {
		this.date.load(date);
		holder.setDateInfo(date);
	}

	/** Shows the date; immediate draws it now, else after the pager settles. */
	public void loadDate(DateInfo date, boolean immediate) {
		setDate(date);
		holder.bind(this.date, immediate);
	}

	public void loadData() {
		loadDate(date, true);
	}

	public void reload() {
		loadData();
	}

	public void refresh() {
		loadData();
	}

	/** "1" shows the lunar lines, "0" hides them. */
	public void setLunarState(String state) {
		holder.getRootView().setVisibility("1".equals(state) ? View.VISIBLE : View.GONE);
	}
}
