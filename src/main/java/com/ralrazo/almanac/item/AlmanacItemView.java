/*
 * Contract for almanac entries: bind fills the view from one response item, and getView returns
 * it.
 */
package com.ralrazo.almanac.item;

import android.content.Context;
import android.view.View;

import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;

public abstract class AlmanacItemView {

	public abstract void bind(AlmanacPageInfoResult.Response.Items data, Context context);

    public abstract View getView();
}
