/*
 * Runs MoreServiceActivity against the local backend. One test checks that the list fills with the
 * sections from the backend's services data, that a tapped service opens its screen, that a "More"
 * event reloads the list after a finished load, and that the settings entry opens SettingActivity.
 * The other empties the services' item array in place and puts it back in finally, so the change
 * holds only for that test and the screen must end its load with the empty hint.
 */
package com.peltaren.calendar.UI.moreservice;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.tools.UIHolidayQueryAty;
import com.peltaren.calendar.UI.setting.SettingActivity;
import com.ralrazo.stub.BackendServer;
import com.peltaren.calendar.holder.StringHolder;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The More tab: the backend's service sections, a tap opens the service, and the settings entry. */
@RunWith(RobolectricTestRunner.class)
public class MoreServiceActivityTest {

    @Before
    public void startBackend() throws Exception {
        // Each test needs the backend running, because the list only fills from its answer.
        BackendServer.start();
    }

    @Test
    public void listsSectionsAndOpensATappedService() throws Exception {
        MoreServiceActivity activity = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.more_service_list);
        // two action sections (4 services each, with a header); the ad section answers "no ad"
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // A 4000 px height is tall enough for all ten rows to become children, so child 0 is the
        // first header and child 1 is the first service under it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("实用工具", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("节假日查询", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UIHolidayQueryAty.class.getName(), started.getComponent().getClassName());

        // a tab refresh after a finished load reloads (it was ignored once a load had succeeded)
        activity.showItems(new java.util.ArrayList<>());
        assertEquals(0, list.getAdapter().getItemCount());
        // Posting a StringHolder with "More" on the default EventBus is how the test triggers the
        // tab refresh.
        EventBus.getDefault().post(new StringHolder("More"));
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        activity.findViewById(R.id.more_service_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyServiceListEndsTheLoadWithTheEmptyHint() throws Exception {
        JsonObject more = BackendServer.file("services").getAsJsonObject("more");
        // The original array is kept so finally can put it back whether or not the assertions
        // pass.
        JsonElement items = more.remove("items");
        more.add("items", new JsonArray());
        try {
            MoreServiceActivity activity = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
            View loading = activity.findViewById(R.id.more_service_loading);
            TextView hint = loading.findViewById(R.id.hintTextView);
            // The load ends when the hint shows the empty text, not when the loading view hides.
            waitUntil(() -> "内容是空的".equals(hint.getText().toString()));
            // the hint stays on screen: a tap on it loads again
            assertEquals(View.VISIBLE, loading.getVisibility());
        } finally {
            more.add("items", items);
        }
    }
}
