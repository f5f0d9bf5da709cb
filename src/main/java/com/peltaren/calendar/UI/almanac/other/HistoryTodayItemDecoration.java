/*
 * Draws one vertical line at lineX through the visible rows of a RecyclerView, as a timeline
 * behind the items.
 */
package com.peltaren.calendar.UI.almanac.other;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HistoryTodayItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private int lineX;
    private int firstItemOffset;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View firstChild = parent.getChildAt(0);
        int top = firstChild.getTop();
        // When the adapter's first item is on screen, the line starts firstItemOffset below that
        // item's top. The clamp below keeps a partly scrolled-off first row from starting the line
        // above the view.
        if (parent.getChildAdapterPosition(firstChild) == 0) {
            // 第一个Item的竖线从偏移位置开始绘制
            top += firstItemOffset;
        }
        if (top < 0) {
            top = 0;
        }
        View lastChild = parent.getChildAt(parent.getChildCount() - 1);
        int bottom = lastChild.getBottom();
        c.drawLine(lineX, top, lineX, bottom, paint);
    }
}
