package com.ralrazo.almanac.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;

/**
 * An item (type 1130) of the almanac page list whose exposure AlmanacPageBuilder reports by its
 * track code. Its view is a plain LinearLayout, which the card and header items share.
 */
public class TrackedItemView extends AlmanacItemView {
	private View view;

	@Override
	public void bind(AlmanacPageInfoResult.Response.Items data, Context context) {
		view = new LinearLayout(context);
	}

	@Override
	public View getView() {
		return view;
	}
}
