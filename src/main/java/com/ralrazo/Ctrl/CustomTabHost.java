/*
 * Plain TabHost subclass that only adds the two standard constructors, so it can be inflated from
 * XML layouts.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * 主界面的 TabHost（main_activity 的 @android:id/tabhost）。
 */
public class CustomTabHost extends TabHost {

    public CustomTabHost(Context context) {
        super(context);
    }

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
