/*
 * LinearLayout that keeps the height given to setOriginalHeight. The value is -1 until set.
 */
package com.ralrazo.scenelib.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 网页的标题栏和工具栏: 记下原始高度的LinearLayout
 */
public class ExpandableLinearLayout extends LinearLayout {
    private int originalHeight = -1;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalHeight(int height) {
        originalHeight = height;
    }
}
