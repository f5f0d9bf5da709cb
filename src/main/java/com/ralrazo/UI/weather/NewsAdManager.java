/*
 * loadAd asks the ad SDK for up to ten native ads and keeps the most recently received batch.
 * insertAds turns each kept ad into a big-image card, places it in a news list, and records which
 * ad each card stands for. The list adapter passes each shown item to recordImpression, which acts
 * only on cards from the latest insert. Cards inserted before any batch arrives carry no ads.
 */
package com.ralrazo.UI.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.OnNativeAdLoadListener;
import com.felink.adSdk.adPlatform.NativeAdItem;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.news.card.NewsItemCard;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气页新闻流的广告：刷新时按页面数据给的广告位向广告 SDK 要信息流广告，新闻到了时插进列表。
 * 没有广告时（请求失败）保留上一次的。
 */
public class NewsAdManager {

    /** 每隔几条新闻插一条广告 */
    private static final int AD_STEP = 5;

    private final Context context;
    private final List<NativeAdItem> ads = new ArrayList<NativeAdItem>();
    /** 插入的广告卡片和它的广告 */
    private final Map<NewsCardInfo, NativeAdItem> adCards = new IdentityHashMap<NewsCardInfo, NativeAdItem>();

    public NewsAdManager(Context context) {
        this.context = context;
    }

    /** 广告位为空时不请求 */
    public void loadAd(String adPid) {
        if (TextUtils.isEmpty(adPid)) {
            return;
        }
        AdSetting adSetting = new AdSetting.Builder(adPid)
                .setContext(context)
                .setFeedAdIsFirstLoad(true)
                .setFeedAdRequestAdCount(10)
                .build();
        new FelinkAd().loadNativeAd(adSetting, new OnNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<? extends NativeAdItem> list) {
                // A successful load replaces the whole batch; a failure keeps the previous one.
                ads.clear();
                ads.addAll(list);
            }

            @Override
            public void onAdLoadFail(String failInfo) {
            }
        });
    }

    /** 每 AD_STEP 条新闻后插一张大图广告卡片，新闻不够时其余的排在最后；上一批新闻的广告卡片作废 */
    public void insertAds(List<NewsCardInfo> cards) {
        adCards.clear();
        for (int i = 0; i < ads.size(); i++) {
            NewsCardInfo card = new NewsCardInfo();
            card.style = NewsItemCard.STYLE_BIG_IMAGE;
            card.image = ads.get(i).getImageUrl();
            card.ad = new NewsCardInfo.AdInfo();
            card.fetchSrc = NewsCardInfo.SRC_AD;
            adCards.put(card, ads.get(i));
            // The target index is (i + 1) × 6 − 1, giving 5, 11, 17, so each ad follows five items
            // counting earlier ads. With 8 news cards, the first ad goes to index 5 and the second
            // to min(9, 11) = 9, which is the end of the list.
            cards.add(Math.min(cards.size(), (i + 1) * (AD_STEP + 1) - 1), card);
        }
    }

    /** 广告卡片显示时交给广告 SDK 记录展示，点击也由它处理 */
    public void recordImpression(Object card, View view) {
        NativeAdItem ad = adCards.get(card);
        // The SDK call needs a ViewGroup, so other views and items that are not ad cards are
        // skipped.
        if (ad != null && view instanceof ViewGroup) {
            ad.recordImpression((ViewGroup) view, view);
        }
    }
}
