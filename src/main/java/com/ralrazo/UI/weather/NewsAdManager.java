package com.ralrazo.UI.weather;

import android.content.Context;
import android.text.TextUtils;

import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.OnNativeAdLoadListener;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气页新闻流的广告：刷新时按页面数据给的广告位向广告 SDK 要信息流广告，留给列表插入。
 * 没有广告时（请求失败）保留上一次的。
 */
public class NewsAdManager {

    private final Context context;
    private final List<NativeAdItem> ads = new ArrayList<NativeAdItem>();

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
                ads.clear();
                ads.addAll(list);
            }

            @Override
            public void onAdLoadFail(String failInfo) {
            }
        });
    }
}
