/*
 * ScrollView that reports every scroll-position change to one optional listener. onScrollChanged
 * lets the framework handle the change first. It then passes the new and previous horizontal and
 * vertical offsets (l, t, oldl, oldt) unchanged to whatever listener setOnScrollChanged last
 * stored.
 */
package com.peltaren.calendar.UI.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置变化的 ScrollView
 */
@Keep
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null)
            mOnScrollChanged.onScrolled(l, t, oldl, oldt);
    }

    private OnScrollChangedListener mOnScrollChanged;

    /**
     * Holds a single listener: a later call replaces the earlier one, and passing null stops the
     * forwarding.
     */
    public void setOnScrollChanged(OnScrollChangedListener onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

}
