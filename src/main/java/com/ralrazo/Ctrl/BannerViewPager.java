/*
 * Measures like a normal ViewPager unless autoHeight is set. In that case measuring runs twice:
 * once so the pager has its pages, then again with the tallest page height as an exact height.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告轮播的 ViewPager。autoHeight 为 true 时高度取页面的高度（图片按宽度等比缩放后的高）。
 */
public class BannerViewPager extends ViewPager {

    public boolean autoHeight = false;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoHeight) {
            // 先量一次，ViewPager 在其中建好页面
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured at exactly the pager's width with unbounded height, so it
                // reports its natural height. The tallest of the currently attached pages wins.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no attached pages, the height stays 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
