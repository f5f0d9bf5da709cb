package com.ralrazo.almanac.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;

/**
 * A card (type 600) of the almanac page list. checkExposure is true once, the first time its view
 * is seen above the visible bottom.
 */
public class CardItemView extends AlmanacItemView {
	private View view;
	private boolean exposed = false;

	@Override
	public void bind(AlmanacPageInfoResult.Response.Items data, Context context) {
		view = new LinearLayout(context);
	}

	@Override
	public View getView() {
		return view;
	}

	public boolean checkExposure() {
		if (exposed || view == null || !view.isShown())
			return false;
		int[] location = { 0, 0 };
		view.getLocationOnScreen(location);
		exposed = location[1] < FloatViewManager.getInstance().getVisibleBottom();
		return exposed;
	}
}
