package com.ralrazo.ad.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nd.calendar.common.PreferenceHelper;
import com.ralrazo.UI.AD.PopAdActivity;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;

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
    public void showsNothingWithoutAnAdThenTheLoadedAdOnce() throws Exception {
        PreferenceHelper.getInstance(CalendarApp.appContext).putInt("config_key_pop_ad_count", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopAdManager manager = PopAdManager.getInstance();

        // no ad loaded (the ad service answers none): nothing opens
        manager.showPopAd(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        manager.toShowView("{placeId:7,items:[{title:'t',source:'来源',"
                + "logo:'android.resource://com.ralrazo.UI/drawable/page_dot_selected'}]}");
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            manager.showPopAd(activity);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the ad, once its image is loaded, opens the pop-up", started);
        assertEquals(PopAdActivity.class.getName(), started.getComponent().getClassName());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + "0", PreferenceHelper.getInstance(CalendarApp.appContext)
                .getString("config_key_pop_ad_show_info", ""));

        manager.showPopAd(activity);
        assertNull("shown once", shadowOf(activity).getNextStartedActivity());

        PopAdActivity popup = Robolectric.buildActivity(PopAdActivity.class).setup().get();
        assertEquals("来源", ((TextView) popup.findViewById(R.id.pop_ad_caption)).getText().toString());
    }
}
