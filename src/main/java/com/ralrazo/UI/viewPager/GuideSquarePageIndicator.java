/*
 * Draws a row of grey squares, one per page, plus one filled square that marks the position of the
 * ViewPager it listens to. The page count comes from setTotalPage, not from the pager's adapter,
 * and sizes scale with screen density. With snap on, the filled square jumps to the selected page;
 * otherwise it slides with the scroll offset.
 */
package com.ralrazo.UI.viewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的方块页码：固定页数，当前页实心。
 */
public class GuideSquarePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int totalPage;
    private int currentPage;
    private int scrollPage;
    private float pageOffset;
    private boolean snap;
    /**
     * Square side and gap between squares, in pixels, taken from 8 dp and 6 dp.
     */
    private final float size;
    private final float gap;

    public GuideSquarePageIndicator(Context context) {
        this(context, null);
    }

    public GuideSquarePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        size = 8 * density;
        gap = 6 * density;
        fillPaint.setColor(Color.parseColor("#e8541e"));
        pagePaint.setColor(Color.parseColor("#cccccc"));
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        // The measured width depends on the page count, so layout has to run again.
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        // Detaching from the previous pager stops its events from moving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(initialPosition);
        currentPage = initialPosition;
        scrollPage = initialPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 pages at density 2 give 3 × 16 + 2 × 12 = 72 px plus padding, and 0 pages
        // give padding only. resolveSize lets the parent's spec override these values.
        int width = (int) (getPaddingLeft() + getPaddingRight() + totalPage * size + Math.max(0, totalPage - 1) * gap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + size);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float left = getPaddingLeft();
        for (int i = 0; i < totalPage; i++) {
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, pagePaint);
        }
        // When scrolling, the position is fractional. Page 1 at offset 0.5 draws the filled square
        // halfway between the second and third squares.
        float position = snap ? currentPage : scrollPage + pageOffset;
        float x = left + position * (size + gap);
        canvas.drawRect(x, top, x + size, top + size, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
