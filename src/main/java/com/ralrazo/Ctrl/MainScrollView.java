/*
 * Passes each vertical scroll offset to a listener and, through a delayed runnable, reports a
 * scroll end once no scroll change has arrived for 100 ms.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll and, once it has not moved for 100 ms, that the
 * scroll has stopped.
 */
public class MainScrollView extends ScrollView {

	public interface OnScrollChangeListener {
		void onScrollChanged(int y);

		void onScrollEnd();
	}

	public interface ScrollCallback {
		void onScrollChanged(int scrollY);

		void onScrollStopped();
	}

	private OnScrollChangeListener scrollListener;

	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			// The listener is read when the runnable fires, so clearing it during the delay drops
			// the pending end report.
			if (scrollListener != null) {
				scrollListener.onScrollEnd();
			}
		}
	};

	public MainScrollView(Context context) {
		super(context);
	}

	public MainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		this.scrollListener = listener;
	}

	public void clearOnScrollChangeListener() {
		this.scrollListener = null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(t);
		}
		// Removing and reposting restarts the 100 ms wait on every change, so onScrollEnd fires
		// once, after the last movement.
		removeCallbacks(stopCheck);
		postDelayed(stopCheck, 100);
	}
}
