package com.ralrazo.scenelib.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开/收起的LinearLayout, 高度在0和原始高度之间切换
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

    public void collapse() {
        setHeight(0);
    }

    public boolean isExpanded() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null || lp.height != 0;
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && height >= 0) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
