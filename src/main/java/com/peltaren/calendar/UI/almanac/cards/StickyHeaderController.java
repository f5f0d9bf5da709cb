/*
 * Slides a header in over a MyScrollView as the content scrolls, and snaps the scroll to one of
 * two rest points after the finger lifts. onScrolled maps scrollY to the header's top margin,
 * moving it from minus its height up to 0. The touch listener records where a gesture began and,
 * on release, starts a settle check. Each further scroll change delays that check by 50 ms.
 * scrollSettler then scrolls to the header-showing point or back to the top, depending on
 * direction. attach must be called before hideHeader or any events.
 */
package com.peltaren.calendar.UI.almanac.cards;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltaren.calendar.UI.view.MyScrollView;

public class StickyHeaderController {
    private MyScrollView scrollView;
    private View header;
    private View content;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int lastScrollY;
    private boolean scrolling;
    private int touchDownY;

    // Once scrolling settles, snaps fully open or closed depending on the scroll direction since touch down.
    private Runnable scrollSettler = new Runnable() {
        @Override
        public void run() {
            // The scroll offset at which onScrolled's margin reaches 0, meaning the header is
            // fully shown.
            int headerHidden = content.getHeight() - header.getHeight();
            if (scrollView.getScrollY() < headerHidden) {
                // Scrolled further down than at touch down: finish revealing the header; otherwise
                // go back to the top. Positions at or past the threshold are left alone.
                if (lastScrollY > touchDownY) {
                    scrollView.smoothScrollTo(0, headerHidden);
                } else {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
            // MAX_VALUE means no touch-down position is recorded; the next MOVE then records one.
            touchDownY = Integer.MAX_VALUE;
            lastScrollY = 0;
            scrolling = false;
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    public void attach(MyScrollView scrollView, View header, View content) {
        this.scrollView = scrollView;
        this.header = header;
        this.content = content;
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) header.getLayoutParams();
                header.setVisibility(View.VISIBLE);
                // Example: content 1000, header 200, t 400: f is 400/800 = 0.5 and the margin is
                // -200 + 100 = -100, so the header is half shown.
                float f = t * 1.0f / (content.getHeight() - header.getHeight());
                int margin = (int) (-header.getHeight() + f * header.getHeight());

                // Clamps negative overscroll and scrolling past the threshold to the range
                // [-height, 0].
                if (margin > 0) {
                    margin = 0;
                } else if (margin < -header.getHeight()) {
                    margin = -header.getHeight();
                }

                // The header is laid out again only when the margin really changes.
                if (margin != layoutParams.topMargin) {
                    layoutParams.topMargin = margin;
                    header.setLayoutParams(layoutParams);
                    if (header.getVisibility() != View.VISIBLE) {
                        header.setVisibility(View.VISIBLE);
                    }
                }

                // Only after finger lift. Each new position pushes the snap another 50 ms back, so
                // it runs once the scroll has stopped.
                if (scrolling && lastScrollY != scrollView.getScrollY()){
                    lastScrollY = scrollView.getScrollY();
                    handler.removeCallbacks(scrollSettler);
                    handler.postDelayed(scrollSettler, 50);
                }

            }
        });
        scrollView.setOnTouchListener((v,event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Schedules a snap even if no scroll follows, and starts tracking further scroll
                // changes.
                handler.removeCallbacks(scrollSettler);
                handler.postDelayed(scrollSettler, 50);
                lastScrollY = scrollView.getScrollY();
                scrolling = true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch cancels any pending snap so it does not fight the finger.
                handler.removeCallbacks(scrollSettler);
                scrolling = false;
                touchDownY = scrollView.getScrollY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchDownY == Integer.MAX_VALUE) {
                touchDownY = scrollView.getScrollY();
            }
            // Returns false so the scroll view still handles the touch itself.
            return false;
        });
    }

    public void hideHeader(){
        // INVISIBLE keeps the header's space in the layout. The next onScrolled sets it visible
        // again.
        header.setVisibility(View.INVISIBLE);
    }
}
