/*
 * Opens UIWarningDetailAty with a jump URL naming city 101050101 and checks that its pager fills
 * from the backend's warning answer. The pager starts empty, so the test waits until its adapter
 * has pages, then reads the title and content views of the first page built by
 * WarningPagerAdapter.
 */
package com.ralrazo.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralrazo.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather warnings (cAct 6): the city of the jump URL, one page per warning of its weather. */
@RunWith(RobolectricTestRunner.class)
public class UIWarningDetailAtyTest {

    @Test
    public void pagesTheWarningsOfTheLinksCity() throws Exception {
        // The warnings are read from the backend, so it has to be up before the activity is built.
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIWarningDetailAty.class);
        intent.putExtra("URL", "http://calendar.example/jump?cAct=6&city=101050101");
        UIWarningDetailAty activity = Robolectric.buildActivity(UIWarningDetailAty.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.warning_pager);
        // The answer arrives asynchronously: up to 200 rounds of a 25 ms real sleep plus a looper
        // idle, about 5 s, before the count is checked.
        for (int i = 0; i < 200 && pager.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The city has exactly one warning, so one page, and its title and content come from that
        // answer.
        assertEquals(1, pager.getAdapter().getCount());
        TextView title = ((WarningPagerAdapter) pager.getAdapter()).getItemView(0).findViewById(R.id.warning_detail_title);
        assertEquals("寒潮蓝色预警", title.getText().toString());
        TextView content = ((WarningPagerAdapter) pager.getAdapter()).getItemView(0).findViewById(R.id.warning_detail_content);
        assertTrue(content.getText().toString().startsWith("受强冷空气影响"));
    }
}
