/*
 * Fetches a batch of native festival ads from the ad SDK, keeps each ad paired with the extension
 * data parsed from it, and looks ads up by festival day or by display window. loadAds starts the
 * request. On success, saveAds fills the two parallel lists before the callback fires, so lookups
 * see the new ads only after a successful load. adItems and extFields share indexes, and
 * destroyAds releases the ads and empties both lists.
 */
package com.peltaren.calendar.UI.almanac.logic;

import android.content.Context;
import android.content.Intent;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.helper.PrefsUtil;
import com.peltaren.calendar.util.DateUtils;
import com.felink.ad.FelinkExtField;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.OnNativeAdLoadListener;
import com.felink.adSdk.adListener.NativeAdListener;
import com.felink.adSdk.adPlatform.NativeAdItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FestivalAdManager {

    /**
     * Parallel to extFields: entry i here belongs with entry i there, because saveAds appends to
     * both lists only together.
     */
    private final List<NativeAdItem> adItems = new ArrayList<>();
    private final List<FelinkExtField> extFields = new ArrayList<>();
    /**
     * Read at click time rather than at load time, so changing it also affects ads that are
     * already loaded.
     */
    private boolean analyticsEnabled = true;

    /**
     * The ad id comes from preferences, with an empty default. The callback may be null. It gets
     * true on any successful SDK response, even when saveAds ends up keeping no ads.
     */
    public void loadAds(final Context context, final AdLoadCallback callback) {
        // 读取广告的 KEY
        String ad_id = PrefsUtil.getString("KEY_FESTIVAL_ADID", "");
        // 调用 FelinkAd 的 loadNativeAd 拉取广告。
        FelinkAd felinkAd = new FelinkAd();
        AdSetting adSetting = new AdSetting.Builder(ad_id)
                .setContext(context)
                .setFeedAdIsFirstLoad(true)
                .setFeedAdRequestAdCount(10) // 最多 10 条数据
                .build();
        felinkAd.loadNativeAd(adSetting, new OnNativeAdLoadListener() {
            @Override
            public void onAdLoad(List list) {
                // 拉广告成功
                saveAds(context, list);
                // Runs after saveAds, so a callback that immediately calls a lookup already sees
                // the new ads.
                notifyResult(true);
            }

            @Override
            public void onAdLoadFail(String s) {
                // 拉广告失败
                notifyResult(false);
            }

            private void notifyResult(boolean result) {
                if (callback != null) {
                    callback.onLoaded(result);
                }
            }
        });
    }

    /**
     * A null or empty list returns before clearing, so ads from an earlier load stay in place;
     * otherwise the old entries are dropped from both lists and replaced. An ad whose extension
     * data cannot be converted to FelinkExtField is left out of both lists, which keeps the
     * indexes paired.
     */
    private void saveAds(final Context context, List adlist) {
        if (adlist == null || adlist.isEmpty()) return;

        adItems.clear();
        extFields.clear();

        for (int i = 0; i < adlist.size(); i++) {
            NativeAdItem adItem = (NativeAdItem) adlist.get(i);
            adItem.setAdItemListener(new NativeAdListener() {
                @Override
                public void onAdPresent() {

                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public boolean onFelinkAdClickCallBack(String url, Object type) {
                    if (analyticsEnabled) {
                        Analytics.submitEventForNew(context, UserActionNew.ALMANAC_FESTIVAL_BANNER_CLICK);
                    }
                    boolean isHandled = false;
                    Intent intent = JumpUrlControl.createAdIntent(context, url, type);
                    if (intent != null) {
                        context.startActivity(intent);
                        isHandled = true;
                    }
                    return isHandled;
                }

                @Override
                public void onADError(String s) {

                }

                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(String s) {

                }
            });

            Object object = adItem.getFelinkAdExtendData();
            Gson gson = new Gson();
            FelinkExtField field;
            try {
                // Round-trips the SDK's extend object through a JSON tree, so any object whose
                // field names match maps onto FelinkExtField. Any conversion error leaves field
                // null.
                JsonElement element = gson.toJsonTree(object);
                field = gson.fromJson(element, FelinkExtField.class);

            } catch (Exception e) {
                e.printStackTrace();
                field = null;
            }
            if (field != null) {
                adItems.add(adItem);
                extFields.add(field);
            }
        }
    }

    /**
     * Returns the first ad, in load order, whose festivalDate falls on the same day as dateInfo.
     * Returns null when the lists are out of step, when dateInfo is null, or when nothing matches.
     * Ads whose festivalDate does not parse to a Date are skipped.
     */
    public FestivalAd getAdByDate(DateInfo dateInfo) {
        if (!isInSync()) {
            return null;
        }
        if (dateInfo == null) {
            return null;
        }
        for (int i = 0; i < extFields.size(); i++) {
            FelinkExtField field = extFields.get(i);
            Date date = DateUtils.toDate(field.festivalDate);
            if (date != null
                    && (new DateInfo(date)).equalByDay(dateInfo)) {
                return new FestivalAd(adItems.get(i), field);
            }
        }
        return null;
    }

    /**
     * Returns the first ad whose show window contains dateInfo's time in milliseconds, with both
     * ends inclusive: with a start of 1000 and an end of 5000, a time of 5000 matches and 5001
     * does not. Ads whose start or end does not parse are skipped.
     */
    public FestivalAd getAdByShowDate(DateInfo dateInfo) {
        if (!isInSync()) {
            return null;
        }
        if (dateInfo == null) {
            return null;
        }
        long dateInMills = dateInfo.toDate().getTime();
        for (int i = 0; i < extFields.size(); i++) {
            FelinkExtField field = extFields.get(i);
            Date startDate = DateUtils.toDate(field.festivalShowStartDate);
            Date endDate = DateUtils.parseDate(field.festivalShowEndDate + "");
            if (startDate != null && endDate != null) {
                long start = startDate.getTime();
                long end = endDate.getTime();
                if (start <= dateInMills && dateInMills <= end) {
                    return new FestivalAd(adItems.get(i), field);
                }
            }
        }
        return null;
    }

    /**
     * Both lookups index into the two lists with the same i, so they refuse to run unless the
     * lists have equal length.
     */
    private boolean isInSync() {
        return extFields.size() == adItems.size();
    }

    /**
     * Destroys every held ad before emptying both lists; called with nothing loaded, it just
     * leaves the lists empty.
     */
    public void destroyAds() {
        if (!adItems.isEmpty()) {
            for (int i = 0; i < adItems.size(); i++) {
                NativeAdItem adItem = adItems.get(i);
                adItem.destroy();
            }
        }
        adItems.clear();
        extFields.clear();
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    /**
     * Receives true after a successful SDK load and false after a load failure.
     */
    public interface AdLoadCallback {
        void onLoaded(boolean status);
    }

    /**
     * Pairs one ad with its parsed extension data for the caller to display.
     */
    public static class FestivalAd {
        public NativeAdItem adItem;
        public FelinkExtField extField;

        FestivalAd(NativeAdItem adItem, FelinkExtField extField) {
            this.adItem = adItem;
            this.extField = extField;
        }
    }
}
