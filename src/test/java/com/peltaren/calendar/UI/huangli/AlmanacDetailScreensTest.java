/*
 * Exercises the almanac detail screens with Robolectric: the lucky-day categories, the range
 * screen of days that suit or avoid one item, a single day opened from a range row, and the
 * hour-slot screen. Background loading is awaited with waitUntil() on each adapter, and
 * openRange() builds the range screen for 嫁娶 from 2024-03-01.
 */
package com.peltaren.calendar.UI.huangli;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;
import com.nd.android.snsshare.SharePopupWindow;
import com.peltaren.calendar.UI.huangli.adapter.LunarHourDetailAdapter;
import com.peltaren.calendar.UI.huangli.model.LunarHourItem;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlmanacDetailScreensTest {

    @Test
    public void theLuckyDayScreenListsCategoriesAndATapOpensTheRangeScreen() throws Exception {
        LuckyDayActivity activity = Robolectric.buildActivity(LuckyDayActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lucky_list_view);
        // The categories load in the background, so the test waits for at least one group.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);

        // The first group's child is the grid of its items.
        GridView items = (GridView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        String name = ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.name)).getText().toString();
        // Tapping the first item opens the range screen with that item's name as title and 宜
        // selected.
        items.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YijiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("INTENT_KEY_TITLE"));
        assertTrue(next.getBooleanExtra("INTENT_KEY_IS_YI", false));

        // the 宜/忌 toggle: the same item is now looked up as 忌
        activity.findViewById(R.id.lucky_checkbox).performClick();
        items.performItemClick(null, 0, 0);
        // getNextStartedActivity consumes each started intent, so this reads the second launch.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("INTENT_KEY_IS_YI", true));
    }

    /** The range screen for 嫁娶 (宜, or 忌) from 2024-03-01, once its days are listed. */
    private static YijiActivity openRange(boolean isYi) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YijiActivity.class);
        intent.putExtra("INTENT_KEY_DATE", new DateInfo(2024, 3, 1));
        intent.putExtra("INTENT_KEY_TITLE", "嫁娶");
        intent.putExtra("INTENT_KEY_IS_YI", isYi);
        YijiActivity activity = Robolectric.buildActivity(YijiActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Returns only once the list has at least one day.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void theRangeScreenCountsTheDaysThatSuitAnItemAndTheWeekendToggleNarrowsThem() throws Exception {
        YijiActivity activity = openRange(true);
        ListView list = activity.findViewById(R.id.list);

        // The expected counts are rebuilt from the calendar module: every day from March 1 to June
        // 1, both included, whose 宜 text names 嫁娶, and how many of those fall on Saturday or
        // Sunday.
        int all = 0, weekend = 0;
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 1);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.JUNE, 1);
        while (!day.after(end)) {
            // Calendar months start at 0, DateInfo months at 1.
            DateInfo d = new DateInfo(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            if (AdControl.getInstance(activity).getCalendarModule().getYjcInfo(d).getStrYi().contains("嫁娶")) {
                all++;
                int w = day.get(Calendar.DAY_OF_WEEK);
                if (w == Calendar.SATURDAY || w == Calendar.SUNDAY) {
                    weekend++;
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(all, list.getAdapter().getCount());
        // The header text must contain the total as a number.
        assertTrue(((TextView) activity.findViewById(R.id.days)).getText().toString().contains(String.valueOf(all)));

        activity.findViewById(R.id.toggle).performClick();
        final int expected = weekend;
        // The weekend toggle reloads in the background, so the test waits for the weekend count.
        waitUntil(() -> list.getAdapter().getCount() == expected);
        // Guards that the toggle had days to remove.
        assertTrue(weekend < all);
    }

    @Test
    public void withJiTheRangeScreenListsTheDaysThatAvoidTheItem() throws Exception {
        ListView list = openRange(false).findViewById(R.id.list);
        // With 忌, every listed day's avoid list must contain the item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((YjcInfo) list.getAdapter().getItem(i)).getArrayJi().contains("嫁娶"));
        }
    }

    @Test
    public void aRangeRowOpensItsDayAloneWithoutTheArrows() throws Exception {
        YijiActivity range = openRange(true);
        ListView list = range.findViewById(R.id.list);
        // The first row's month text is the day label the single-day header must end with.
        View row = list.getAdapter().getView(0, null, list);
        String day = ((TextView) row.findViewById(R.id.month)).getText().toString();
        row.findViewById(R.id.yiji_item).performClick();

        Intent intent = shadowOf(range).getNextStartedActivity();
        HuangliActivityForOneDay one = Robolectric.buildActivity(HuangliActivityForOneDay.class, intent).setup().get();
        String header = ((TextView) one.findViewById(R.id.calendar_year_month)).getText().toString();
        assertTrue(header + " / " + day, header.startsWith("2024年") && header.endsWith(day));
        // The single-day screen hides its next-day arrow.
        assertEquals(View.GONE, one.findViewById(R.id.dayRight).getVisibility());
    }

    @Test
    public void theSlotScreenShowsTheSlotsOfTheDateItIsGiven() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LunarHourDetailActivity.class);
        // 2024-02-10 is a 甲辰 day, so its first slot is 甲子时
        intent.putExtra("INTENT_KEY_DATE", new DateInfo(2024, 2, 10));
        LunarHourDetailActivity activity = Robolectric.buildActivity(LunarHourDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        LunarHourDetailAdapter adapter = (LunarHourDetailAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getData().isEmpty());
        assertEquals(12, adapter.getData().size());
        assertEquals("甲子", adapter.getData().get(0).getHourName());
        for (LunarHourItem hour : adapter.getData()) {
            assertFalse("not today: no slot is the current one", hour.isCurrent());
        }

        activity.findViewById(R.id.iv_share).performClick();
        // The main looper is idled so work posted by the click runs before the popup is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
    }
}
