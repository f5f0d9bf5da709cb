/*
 * Decides whether a pop-up ad activity may be launched, based on a per-day show quota kept in
 * preferences and on whether the ad's logo image has loaded. toShowView parses the ad JSON, keeps
 * the place info and starts the logo load, whose callback sets adReady. showPopAd then checks
 * adReady and today's remaining slots, records a slot and starts PopAdActivity. Shown slots are
 * stored in one preference string as today's formatted date plus a slot index, while the count
 * preference gives the daily limit.
 */
package com.ralrazo.ad.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrazo.CommData.AdItem;
import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.UI.AD.PopAdActivity;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.utils.image.ImageLoader;
import com.nd.calendar.common.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PopAdManager implements LoadableView {
    /**
     * Set only from the image-load callback in toShowView; stays false when the first ad item has
     * no logo.
     */
    private volatile Boolean adReady = false;
    private AdPlaceInfo adPlaceInfo;
    /**
     * Doubles as the monitor for showPopAd and as a one-shot flag that no method here clears.
     */
    private volatile Boolean lock = false;

    /**
     * The holder class is initialised on first getInstance call, so the instance is created lazily
     * once.
     */
    private static class SingletonHolder {
        private static final PopAdManager INSTANCE = new PopAdManager();
    }

    public static PopAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean canShowPopAd() {
        return adReady && hasRemainingPopAdCount();
    }

    public void showPopAd(Context context) {
        synchronized (lock) {
            // After the first launch recordPopAdShown sets lock to true, so later calls on this
            // instance launch nothing.
            if (!lock) {
                if (canShowPopAd()) {
                    recordPopAdShown();
                    // Recorded before the launch, so the slot is used even if the activity fails
                    // to start.
                    context.startActivity(new Intent(context, PopAdActivity.class));
                }
            }
        }
    }

    public AdPlaceInfo getAdPlaceInfo() {
        return adPlaceInfo;
    }

    private void recordPopAdShown() {
        // Set before the preference work, so a second showPopAd waiting on the monitor sees it and
        // stops.
        lock = true;
        String showInfo = PreferenceHelper.getInstance(CalendarApp.appContext).
                getString("config_key_pop_ad_show_info", "");
        int count = PreferenceHelper.getInstance(CalendarApp.appContext).
                getInt("config_key_pop_ad_count", 0);
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String showDate = format.format(date);
        // Each show is stored as the date followed by its slot index
        for (int i = 0; i < count; i++) {
            // With count 3 and stored "D0D1" for today's string D, slots 0 and 1 are found and
            // slot 2 is appended, giving "D0D1D2".
            if (showInfo.indexOf(showDate + i) == -1) {
                String newShowInfo;
                // Slot 0 missing means no show today, so the whole string is replaced, e.g. a
                // previous day's "P0P1" becomes "D0".
                if (i == 0) {
                    newShowInfo = showDate + i;
                } else {
                    newShowInfo = showInfo + showDate + i;
                }
                PreferenceHelper.getInstance(CalendarApp.appContext).
                        putString("config_key_pop_ad_show_info", newShowInfo);
                PreferenceHelper.getInstance(CalendarApp.appContext).commit();
                break;
            }
        }
    }

    /**
     * True when some index from 0 to count - 1 has no today-dated entry; count 0 or below always
     * gives false.
     */
    private boolean hasRemainingPopAdCount() {
        String showInfo = PreferenceHelper.getInstance(CalendarApp.appContext).
                getString("config_key_pop_ad_show_info", "");
        int count = PreferenceHelper.getInstance(CalendarApp.appContext).
                getInt("config_key_pop_ad_count", 0);
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String showDate = format.format(date);
        for (int i = 0; i < count; i++) {
            if (showInfo.indexOf(showDate + i) == -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showFailedError() {

    }

    @Override
    public void toShowView(String json) {
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                //解析数据
                AdPlaceInfo info = new AdPlaceInfo();
                info.setJson(obj);
                // An empty ad list leaves any earlier adPlaceInfo and adReady unchanged.
                if (info.adItemList == null || info.adItemList.size() == 0) {
                    return;
                }
                adPlaceInfo = info;
                AdItem adItem = adPlaceInfo.adItemList.get(0);
                // Only the first item's logo is loaded; readiness waits for it.
                if (!TextUtils.isEmpty(adItem.logo)) {
                    ImageLoader.with(CalendarApp.appContext)
                            .loadUrl(adItem.logo)
                            .intoTarget(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    markAdReady((Drawable) resource, transition);
                                }

                                public void markAdReady(Drawable resource, Transition<? super Drawable> transition) {
                                    PopAdManager.this.adReady = true;
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
