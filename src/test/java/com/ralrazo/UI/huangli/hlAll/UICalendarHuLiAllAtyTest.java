/*
 * Opens the full yi/ji screen for one day with hlType 2 and checks the ji category groups it
 * builds once the day's data arrives. It expects more than one group, the ji bottom tab visible
 * and the yi tab gone, and a first header that is one of YiJiDetailPresenter.categories.
 */
package com.ralrazo.UI.huangli.hlAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All yi/ji of a day (cAct 211): hlType 2 opens on the ji list, grouped by category. */
@RunWith(RobolectricTestRunner.class)
public class UICalendarHuLiAllAtyTest {

    @Test
    public void showsTheDaysJiGroupedByCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UICalendarHuLiAllAty.class);
        intent.putExtra("dateInfo", new DateInfo(2024, 2, 10));
        intent.putExtra("hlType", 2);
        UICalendarHuLiAllAty activity = Robolectric.buildActivity(UICalendarHuLiAllAty.class, intent).setup().get();
        LinearLayout groups = activity.findViewById(R.id.yiji_category_container);
        // Polls for up to about five seconds, 200 rounds of 25 ms. Each round idles the main
        // looper so groups posted from background work get added.
        for (int i = 0; i < 200 && groups.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("categories shown", groups.getChildCount() > 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar_ji_bottom_tab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calendar_yi_bottom_tab).getVisibility());
        String firstGroup = ((TextView) groups.getChildAt(0)).getText().toString();
        // The first child is read as a TextView header, and its text doubles as the failure
        // message.
        assertTrue(firstGroup, java.util.Arrays.asList(YiJiDetailPresenter.categories).contains(firstGroup));
    }
}
