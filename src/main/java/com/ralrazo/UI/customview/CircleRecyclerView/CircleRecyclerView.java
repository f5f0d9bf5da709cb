/*
 * A horizontal RecyclerView that can snap the item nearest the center into place after scrolling
 * stops, by attaching a LinearSnapHelper only while centering is wanted.
 */
package com.ralrazo.UI.customview.CircleRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 生活指数的横向列表: needCenterForce时停下后把最近的一项吸附到中间
 */
public class CircleRecyclerView extends RecyclerView {

    private LinearSnapHelper snapHelper;
    private boolean needLoop;

    public CircleRecyclerView(Context context) {
        super(context);
    }

    public CircleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Repeating the current setting does nothing. True creates and attaches a single helper. False
     * detaches it by attaching it to null and drops it, so a later true builds a fresh one.
     */
    public void setNeedCenterForce(boolean needCenterForce) {
        if (needCenterForce && snapHelper == null) {
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(this);
        } else if (!needCenterForce && snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }
}
