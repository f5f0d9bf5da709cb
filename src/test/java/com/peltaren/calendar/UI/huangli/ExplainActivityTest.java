/*
 * Opens ExplainActivity for a fixed date and checks that every yi word of that day has an entry in
 * the explanation list, and that tapping a category tab scrolls the list to that category. open()
 * polls the list up to 100 times, idling the main looper and sleeping 50 ms between checks, so it
 * waits at most about five seconds; if nothing arrives, the tests fail on their own assertions.
 */
package com.peltaren.calendar.UI.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

@RunWith(RobolectricTestRunner.class)
public class ExplainActivityTest {

    private ExplainActivity open(DateInfo date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplainActivity.class);
        intent.putExtra("INTENT_KEY_DATE", date);
        intent.putExtra("INTENT_KEY_ORDER", 0);
        ExplainActivity activity = Robolectric.buildActivity(ExplainActivity.class, intent).setup().get();
        // the explanations load on a background thread: wait for them to reach the list
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The loop stops as soon as the adapter exists and has items; an interrupt ends the wait
        // early instead of being swallowed in the loop.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // One last idle lets views posted together with the data bind before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheExplanationsOfTheDaysYiWords() {
        DateInfo date = new DateInfo(2024, 2, 10);
        ExplainActivity activity = open(date);

        // The expected words come from the calendar module directly, not from the screen, so the
        // list is checked against the engine's own answer.
        String yi = AdControl.getInstance(activity).getCalendarModule().getYjcInfo(date).getStrYi();
        List<String> names = new ArrayList<>();
        collectNames(activity.findViewById(R.id.recycler_view), names);
        // Trimming first keeps a leading or trailing space from producing an empty word; each list
        // name ends with a full-width colon, so the word is matched with it appended.
        for (String word : yi.trim().split("\\s+")) {
            assertTrue(word + " in " + names, names.contains(word + "："));
        }
    }

    @Test
    public void aTabTapScrollsToItsCategory() {
        ExplainActivity activity = open(new DateInfo(2024, 2, 10));
        VerticalTabLayout tabs = activity.findViewById(R.id.tab_layout);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        tabs.getTabAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at a fixed 480 x 800 makes the layout manager place children,
        // so findFirstVisibleItemPosition reflects the scroll the tab asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals(4, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * Depth-first walk that collects the text of every TextView with the name id, in child order,
     * descending into nested view groups.
     */
    private static void collectNames(View view, List<String> out) {
        if (view.getId() == R.id.name && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
