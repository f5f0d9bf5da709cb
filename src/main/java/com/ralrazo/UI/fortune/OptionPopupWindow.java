/*
 * A bottom popup that lets the user pick one string from a wheel, with a cancel button that
 * dismisses it and a finish button whose action the caller supplies. The one-argument constructor
 * inflates the layout and hands it to the two-argument constructor, which sets up the wheel and
 * the cancel button. setOptions must run before the selection is read, because it fills the wheel
 * and records the starting index that hasSelectionChanged compares against.
 */
package com.ralrazo.UI.fortune;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralrazo.UI.R;

import thirdParty.WheelView.WheelArrayAdapter;
import thirdParty.WheelView.WheelView;

public class OptionPopupWindow extends PopupWindow {
	Context context = null;
	View contentView = null;
	WheelView wheelView;
	int selectedIndex;

	public OptionPopupWindow(Context context) {
		// The layout is inflated with no parent, so the popup's size comes from the super call in
		// the delegate constructor: full width, height fitted to content.
		this(context, ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_popwindow, null, false));

		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendardatectrl));
	}

	public OptionPopupWindow(Context context, View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.contentView = contentView;

		wheelView = (WheelView)contentView.findViewById(R.id.pi_select_ww_list);
		wheelView.setCenterDrawable(null);
		wheelView.setPadVersion(false);
		wheelView.set_is_draw_shadow(false);
		wheelView.set_res_id_bg(R.drawable.white);

		View btnCancel = contentView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPopupWindow.this.dismiss();
			}
		});
	}
	
	/**
	 * Each call replaces the adapter and resets the baseline. For example, options {"男","女"} with
	 * selectIndex 1 shows "女"; if the user scrolls to index 0, hasSelectionChanged returns true
	 * and getSelectedIndex returns 0.
	 */
	public void setOptions(String[] options, int selectIndex) {
		WheelArrayAdapter<String> adapter = new WheelArrayAdapter<String>(context, options);
		adapter.setTextColor(0xFF000000);
		int height = context.getResources().getDimensionPixelSize(R.dimen.fortune_select_top_item_height);
		adapter.setItemLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		adapter.setItemPadding(0, 0, 0, 0);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(selectIndex);
		wheelView.setVisibleItems(2);
		selectedIndex = selectIndex;
	}

	public Boolean hasSelectionChanged() {
		return wheelView.getCurrentItem() != selectedIndex;
	}

	public int getSelectedIndex() {
		return wheelView.getCurrentItem();
	}
	
	/**
	 * The finish button does not dismiss the popup itself, so the supplied listener has to call
	 * dismiss.
	 */
	public void setFinishListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.btn_finish).setOnClickListener(listener);
	}
}
