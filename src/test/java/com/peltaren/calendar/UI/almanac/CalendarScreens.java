package com.peltaren.calendar.UI.almanac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;

import java.time.Duration;

/** Drives the calendar tab in tests: settles its worker threads and reads the month grid's cells. */
public final class CalendarScreens {
    private CalendarScreens() {
    }

    /** Lets the loaders' threads and the requests answer, running what they post to the main looper. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a day the way the date picker does. */
    public static void showDate(int year, int month, int day) {
        AlmanacCache.getInstance().getToday();
        AlmanacCache.getInstance().selectDate(new DateInfo(year, month, day), 6);
        settle();
    }

    /** The day cells of the month page on screen, row by row. */
    public static View[] monthCells(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.vf_month_week);
        ViewGroup page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                page = (ViewGroup) child;
            }
        }
        View[] cells = new View[42];
        for (int row = 0; row < 6; row++) {
            ViewGroup r = (ViewGroup) page.getChildAt(row);
            for (int col = 0; col < 7; col++) {
                cells[row * 7 + col] = r.getChildAt(col);
            }
        }
        return cells;
    }

    /** The texts of the shown TextViews under a view, one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    public static String number(View cell) {
        return ((TextView) cell.findViewById(R.id.ItemnumberId)).getText().toString();
    }

    public static String label(View cell) {
        return ((TextView) cell.findViewById(R.id.ItemNongliId)).getText().toString();
    }
}
