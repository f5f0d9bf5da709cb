/*
 * Watches vertical scroll positions during one touch gesture and reports a quick upward or
 * downward scroll to a GestureListener. The owning view passes each touch to onTouch and each
 * scroll change to onScroll. ACTION_DOWN arms the detector, the first scroll sample becomes the
 * start, and later samples are compared against it by checkFling. ACTION_UP or ACTION_CANCEL stops
 * sampling until the next ACTION_DOWN.
 */
package com.ralrazo.scenelib.activity.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ralrazo.helper.DensityUtil;

/**
 * 滚动是否产生了fling的快速上滑,下拉的检测
 */
public class ScrollFlingDetector {
    private Context context;
    /**
     * -1 waits for the first sample, -2 means sampling is off, and any other value is the start y;
     * it is 0 before any touch.
     */
    private int scrollStart;
    private int scrollEnd;
    private GestureListener listener;

    public ScrollFlingDetector(Context context) {
        this.context = context;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void onScroll(int x, int y, int oldx, int oldy) {
        if (scrollStart > -2) {
            if (scrollStart < 0) {
                scrollStart = y;
            } else {
                scrollEnd = y;
                if (checkFling()) {
                    // After a reported fling both reset to -1, so the next sample starts a new
                    // measurement within the same gesture.
                    scrollStart = -1;
                    scrollEnd = -1;
                }
            }
        }
    }

    private boolean checkFling() {
        boolean result = false;
        // A positive offy (y grew) leads to onFlingDown and a negative one to onFlingUp.
        int offy = scrollEnd - scrollStart;
        int flagPos = 200;
        int defOffy = 170;

        int px = DensityUtil.dip2px(context, 1.0F);
        // When 1 dp is more than 2 px, the near-top limits drop from 200 and 170 dp to 100 and 85
        // dp.
        if (px > 2) {
            flagPos = 100;
            defOffy = 85;
        }
        int maxy = DensityUtil.dip2px(context, flagPos);
        // With limits of 300 px and 255 px, a start at 100 and an end at 300 give offy 200, which
        // is skipped as a short move near the top.
        if (offy > 0
            && scrollStart < maxy
            && Math.abs(offy) <  DensityUtil.dip2px(context, defOffy)) {
            //接近顶部时不处理
        } else {
            // The minimum fling velocity is used here as a pixel distance between the start and
            // current y.
            if (Math.abs(offy) >= ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
                //上滑
                boolean globalResult = false;
                if (offy < 0) {
                    if (listener != null) {
                        listener.onFlingUp();
                        globalResult = true;
                    }
                } else if (offy > 0) {
                    if (listener != null) {
                        listener.onFlingDown();
                        globalResult = true;
                    }
                }
                // True only when a listener got the event; otherwise sampling keeps the same
                // start.
                result = globalResult;
            }
        }
        return result;
    }

    public boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrollStart = -1;
                scrollEnd = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollStart = -2;
                break;
            default:
                break;
        }
        // Always false, so the view's own touch handling still runs.
        return false;
    }

}
