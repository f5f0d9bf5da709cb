// Stand-in for the Felink ad SDK (not available here): the events of a banner ad.
package com.felink.adSdk.adListener;

public interface BannerAdListener {
    void onAdPresent();

    void onAdFailed(String reason);

    void onAdClick();

    boolean onFelinkAdClickCallBack(String url, Object extra);

    void onAdClosed();
}
