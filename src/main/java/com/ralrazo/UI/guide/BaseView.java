/*
 * Base for screen helpers that keep a context and build a root view exposed through getView.
 */
package com.ralrazo.UI.guide;

import android.content.Context;
import android.view.View;

public abstract class BaseView {
	protected Context context;
	protected View view;

	public BaseView(Context context) {
		this.context = context;
	}

	public View getView() {
		return view;
	}
}
