// Stand-in for the Felink ad SDK (not available here): every request answers "no ad" through the
// caller's failure callback, posted to the main thread, so each screen moves on.
package com.felink.adSdk;

import android.os.Handler;
import android.os.Looper;

import com.felink.adSdk.adListener.BannerAdListener;
import com.felink.adSdk.adListener.SplashAdListener;

public class FelinkAd {
    static final String NO_AD = "no ad";

    public void loadNativeAd(AdSetting setting, final OnNativeAdLoadListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFail(NO_AD);
            }
        });
    }

    public void showBannerAd(AdSetting setting, final BannerAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NO_AD);
            }
        });
    }

    public void showSplashAd(AdSetting setting, final SplashAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NO_AD);
            }
        });
    }
}
