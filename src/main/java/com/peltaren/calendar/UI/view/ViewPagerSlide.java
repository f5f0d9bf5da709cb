/*
 * ViewPager whose finger-driven paging can be switched off with setSlide, while every other
 * ViewPager behaviour is left as is.
 */
package com.peltaren.calendar.UI.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@Keep
public class ViewPagerSlide extends ViewPager {

    // 为 false 时不处理触摸事件，禁止滑动翻页
    private boolean isSlide = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // When sliding is off, && short-circuits, so super never sees the event and false is
        // returned; the pager neither consumes touches nor updates its drag state.
        return this.isSlide && super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning false here without calling super also leaves every touch to the child views
        // while sliding is off.
        return this.isSlide && super.onInterceptTouchEvent(arg0);
    }

}
