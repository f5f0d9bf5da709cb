/*
 * Builds MainAdCard inside a bare Activity, feeds it an AdPlaceInfo parsed from JSON, and checks
 * that closing the banner is remembered for that place. The place carries placeId 9017, a close
 * expiry of 3600000 ms (one hour) and one item. A second card built for the same place must end up
 * closed, with no ad view and an empty container.
 */
package com.ralrazo.UI.weather.view.card;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.UI.R;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad banner card: a place with items shows a banner; once closed, the same place stays hidden until it expires. */
@RunWith(RobolectricTestRunner.class)
public class MainAdCardTest {

    /**
     * Each call builds a new AdPlaceInfo, so the second card receives an equal place, not the same
     * object.
     */
    private static AdPlaceInfo place() throws Exception {
        AdPlaceInfo info = new AdPlaceInfo();
        // org.json's parser accepts the unquoted keys and single-quoted strings used here.
        info.setJson(new JSONObject("{placeId:9017,close:{expireIn:3600000},items:[{title:'a',logo:''}]}"));
        return info;
    }

    @Test
    public void aClosedBannerStaysClosedWhenThePlaceComesAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainAdCard card = new MainAdCard(activity);
        activity.setContentView(card.getView());
        card.setData(place());
        // The ad view exists only some time after setData returns, so the test polls for it.
        waitUntil(() -> card.getAdView() != null);
        View banner = card.getAdView().getView();
        // The banner must be the first child of the card's view group.
        assertEquals(banner, ((ViewGroup) card.getView()).getChildAt(0));

        banner.findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(card.isClosed());

        // the page is loaded again: the same place, fetched anew, shows nothing
        MainAdCard again = new MainAdCard(activity);
        activity.setContentView(again.getView());
        again.setData(place());
        // The new card settles its closed state asynchronously, and the extra idle runs anything
        // it posted before the view checks.
        waitUntil(again::isClosed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getAdView());
        assertEquals(0, ((ViewGroup) again.getView()).getChildCount());
    }
}
