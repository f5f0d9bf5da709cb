/*
 * Builds the ad carousel for an ad placement and tells whether a placement is still inside the
 * period after the user closed it.
 */
package com.ralrazo.UI.AD;

import android.content.Context;

import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.helper.DensityUtil;

/**
 * 由广告位生成广告视图，并判断广告位是否在关闭期内。
 */
public class AdViewFactory {

    /**
     * 关闭后 expireln 毫秒内算关闭；没关闭过（closeTime 为 0）不算。
     */
    public static boolean isAdClosed(AdPlaceInfo info) {
        // Example: closed at time 1000 with expireln 500 counts as closed up to 1499 and open
        // again from 1500 on.
        return info.closeTime > 0 && System.currentTimeMillis() - info.closeTime < info.expireln;
    }

    /**
     * 轮播图，高度随图片（-1）。没有广告时为 null。
     */
    public static AdBannerContract createAdView(Context context, AdPlaceInfo info, AdBannerContract.AdInfoCallback callback) {
        // A placement with no items gives null rather than an empty carousel, so callers must
        // check for null before using the result.
        if (info == null || info.adItemList == null || info.adItemList.isEmpty()) {
            return null;
        }
        AdBannerView view = new AdBannerView(context, callback);
        view.bind(info);
        view.setViewPagerHeight(DensityUtil.getScreenWidth(context), -1);
        return view;
    }
}
