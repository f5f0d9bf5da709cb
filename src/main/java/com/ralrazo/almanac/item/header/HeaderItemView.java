package com.ralrazo.almanac.item.header;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.almanac.item.AlmanacItemView;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;

/**
 * The header (type 1900) of the almanac page list; AlmanacPageBuilder keeps the first one.
 */
public class HeaderItemView extends AlmanacItemView {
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
