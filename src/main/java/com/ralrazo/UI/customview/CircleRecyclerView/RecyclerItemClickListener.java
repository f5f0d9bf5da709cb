/*
 * Turns single taps on a RecyclerView's rows into onItemClick calls that carry the tapped child
 * view and its adapter position. It does this by passing every intercepted touch event to a
 * GestureDetector. Subclasses supply onItemClick.
 */
package com.ralrazo.UI.customview.CircleRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 把单击转成被点的子view与它的位置
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on tap-up makes gestureDetector.onTouchEvent report true for the
                // up event of a single tap, which is what onInterceptTouchEvent waits for.
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // A child without a current adapter position is skipped rather than reported.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(child, position);
            }
        }
        // Never intercepting lets the gesture continue to the children and to RecyclerView's own
        // scrolling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
