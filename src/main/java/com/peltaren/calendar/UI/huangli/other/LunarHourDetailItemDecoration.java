/*
 * Draws a vertical line and per-item horizontal dividers over a RecyclerView's visible children,
 * using one shared gray paint. The vertical line sits at the x set through setLineX. It runs from
 * the first attached child down to the last attached child, and both ends are clamped to the
 * parent's height.
 */
package com.peltaren.calendar.UI.huangli.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrazo.UI.R;

public class LunarHourDetailItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    //分割线属性
    private int leftInset, rightInset;

    //头部偏移
    private int topOffset;

    //线条属性
    private Paint paint;
    /**
     * X coordinate, in the parent's pixels, of the vertical line. It stays 0 until setLineX is
     * called.
     */
    private int lineX;

    public LunarHourDetailItemDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.gray_divider));
    }

    public void setLineX(int lineX) {
        this.lineX = lineX;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no attached children there is nothing to anchor either line to, so nothing is
        // drawn.
        if (parent.getChildCount() == 0) {
            return;
        }
        View firstChild = parent.getChildAt(0);
        int top = firstChild.getTop();
        int position = parent.getChildAdapterPosition(firstChild);
        // The top offset applies only when the first attached child is adapter item 0. This leaves
        // a gap above the line at the very top of the list but not once that item has scrolled
        // away.
        if (position == 0) {
            top += topOffset;
        }
        View lastChild = parent.getChildAt(parent.getChildCount() - 1);
        // The ends are clamped to the visible range. For example, a first child with top -30 in a
        // 600 px parent whose last child ends at 700 gives a line from 0 to 600.
        c.drawLine(lineX, Math.max(top, 0), lineX, Math.min(parent.getHeight(), lastChild.getBottom()), paint);


        //画分割线
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                int bottom = child.getBottom();
                // Only dividers whose y lies inside the parent's visible height are drawn.
                if (bottom >= 0 && bottom <= parent.getHeight()) {
                    c.drawLine(leftInset, bottom, parent.getWidth() - rightInset, bottom, paint);
                }
            }
        }
    }


}
