// Small replacement for a vendored wheel picker (outside code, not served): a vertical wheel that draws
// the visible labels around the current item, moves by whole items on drag or fling, clamps (or, when
// cyclic, wraps) the index, and tells its scroll listeners when a scroll starts and ends.
package thirdParty.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int SCROLL_DURATION = 300;
    private static final int[] SHADOW_COLORS = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean drawShadow = true;
    private float shadowsScale = 0.3f;
    private Drawable centerDrawable;
    private boolean padVersion;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private boolean scrolling;
    private int scrollingOffset;
    private int lastScrollY;
    private float lastTouchY;
    private boolean justifying;

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !scroller.isFinished()) {
                handler.postDelayed(this, 16);
            } else if (justifying || scrollingOffset == 0) {
                scrollingOffset = 0;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                justifying = false;
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                handler.post(animation);
                return true;
            }
        });
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        updateTextSize();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Animated: scrolls there (the scroll listeners are told); else jumps there at once. */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            startScrolling();
            justifying = true;
            lastScrollY = 0;
            scroller.forceFinished(true);
            scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset, SCROLL_DURATION);
            handler.post(animation);
        } else {
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void set_res_id_bg(int resId) {
        setBackgroundResource(resId);
    }

    public void set_is_draw_shadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        invalidate();
    }

    public void setShadowsScale(float scale) {
        this.shadowsScale = scale;
        invalidate();
    }

    /** Drawn behind the current item; null draws two thin lines around it instead. */
    public void setCenterDrawable(Drawable drawable) {
        this.centerDrawable = drawable;
        invalidate();
    }

    /** The pad version draws larger labels. */
    public void setPadVersion(boolean padVersion) {
        this.padVersion = padVersion;
        updateTextSize();
        requestLayout();
        invalidate();
    }

    private void updateTextSize() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, padVersion ? 26 : 18,
                getResources().getDisplayMetrics()));
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textHeight = fm.bottom - fm.top;
        return Math.max(1, adapter == null ? textHeight : adapter.getItemHeight(textHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        int count = getItemsCount();
        for (int i = 0; i < count && i < 200; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                width = Math.max(width, (int) textPaint.measureText(text, 0, text.length()) + adapter.getHorizontalPadding());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        int top = centerY - itemHeight / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, top, getWidth(), top + itemHeight);
            centerDrawable.draw(canvas);
        } else {
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
        int count = getItemsCount();
        if (count > 0) {
            textPaint.setColor(adapter.getTextColor());
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = -(fm.ascent + fm.descent) / 2;
            int half = getHeight() / itemHeight / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                CharSequence text = adapter.getItemText(index);
                if (text != null) {
                    float y = centerY + i * itemHeight + scrollingOffset + baseline;
                    canvas.drawText(text, 0, text.length(), getWidth() / 2f, y, textPaint);
                }
            }
        }
        if (drawShadow) {
            int shadowHeight = (int) (getHeight() * shadowsScale);
            GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        boolean flung = gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                handler.removeCallbacks(animation);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung && scrolling) {
                    justify();
                }
                break;
        }
        return true;
    }

    /** Moves the labels by delta pixels; whole items passed change the current item. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (cyclic) {
            currentItem = ((pos % count) + count) % count;
            scrollingOffset -= passed * itemHeight;
        } else if (pos < 0) {
            currentItem = 0;
            scrollingOffset = 0;
        } else if (pos >= count) {
            currentItem = count - 1;
            scrollingOffset = 0;
        } else {
            currentItem = pos;
            scrollingOffset -= passed * itemHeight;
            if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }

    /** Scrolls to the nearest whole item, then ends the scroll. */
    private void justify() {
        int itemHeight = getItemHeight();
        int delta = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2) {
            delta = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            delta = -itemHeight - scrollingOffset;
        }
        if (delta == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
        handler.post(animation);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
