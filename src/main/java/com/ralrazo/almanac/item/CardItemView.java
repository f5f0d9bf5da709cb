package com.ralrazo.almanac.item;

import android.view.View;

import com.ralrazo.UI.tools.FloatViewManager;

/**
 * A card (type 600) of the almanac page list. checkExposure is true once, the first time its view
 * is seen above the visible bottom.
 */
public class CardItemView extends TrackedItemView {
	private boolean exposed = false;

	public boolean checkExposure() {
		View view = getView();
		if (exposed || view == null || !view.isShown())
			return false;
		int[] location = { 0, 0 };
		view.getLocationOnScreen(location);
		exposed = location[1] < FloatViewManager.getInstance().getVisibleBottom();
		return exposed;
	}
}
