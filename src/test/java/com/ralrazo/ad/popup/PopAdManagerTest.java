package com.ralrazo.ad.popup;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.nd.calendar.common.PreferenceHelper;
import com.ralrazo.UI.AD.PopAdActivity;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.weather.UIWeatherHomeAty;
import com.ralrazo.stub.BackendServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pop-up ad of the weather page: only with a loaded ad, within the day's count, once per run. */
@RunWith(RobolectricTestRunner.class)
public class PopAdManagerTest {

    @Test
    public void showsNothingWithoutAnAdThenTheConfiguredAdOnce() throws Exception {
        BackendServer.start();
        final PreferenceHelper prefs = PreferenceHelper.getInstance(CalendarApp.appContext);
        // polled just now: the main screen's push poll would post into a later test (PushTest)
        prefs.putLong("push_time", System.currentTimeMillis());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PopAdManager manager = PopAdManager.getInstance();

        // no ad loaded yet: nothing opens
        manager.showPopAd(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the main screen's config sync stores the ad place and the day's count; the weather page loads the place
        Robolectric.buildActivity(UIMainActivity.class).setup();
        waitUntil(() -> !prefs.getString("config_key_pop_ad_url", "").isEmpty());
        assertEquals(1, prefs.getInt("config_key_pop_ad_count", 0));
        Robolectric.buildActivity(UIWeatherHomeAty.class).setup();
        waitUntil(() -> {
            manager.showPopAd(activity);   // once the ad's image is loaded, it opens the pop-up
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(PopAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + "0", prefs.getString("config_key_pop_ad_show_info", ""));

        manager.showPopAd(activity);
        assertNull("shown once", shadowOf(activity).getNextStartedActivity());

        PopAdActivity popup = Robolectric.buildActivity(PopAdActivity.class).setup().get();
        assertEquals("广告", ((TextView) popup.findViewById(R.id.pop_ad_caption)).getText().toString());
    }
}
