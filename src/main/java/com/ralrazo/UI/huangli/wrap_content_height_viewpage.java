/*
 * Sizes a pager to the height of its tallest child that is currently in view. onMeasure measures
 * each child whose left edge in the window lies within the pager's width, giving it an unbounded
 * height. It then passes the largest height to the parent measure as an exact size.
 */
package com.ralrazo.UI.huangli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.UI.customview.InScrollContainerViewPager;

public class wrap_content_height_viewpage extends InScrollContainerViewPager {
    public wrap_content_height_viewpage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int maxHeight = 0;
            final int count = getChildCount();
            int[] location = {0, 0};
            for (int i = 0; i < count; i++) {
                final View v = getChildAt(i);
                v.getLocationInWindow(location);

                if (location[0] > -1 && location[0] < getWidth()) {
                    int wMeasureSpec, hMeasureSpec;

                    wMeasureSpec = widthMeasureSpec;
                    hMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                    v.measure(wMeasureSpec, hMeasureSpec);
                    int h = v.getMeasuredHeight();
                    // With visible children 120 and 80 pixels tall the pager becomes 120 tall;
                    // with no child in view it gets 0.
                    if (h > maxHeight) {
                        maxHeight = h;
                    }
                }

            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Error e) {
            e.printStackTrace();
        }
    }


}
