// Stand-in for the Felink ad SDK (not available here): the events of a splash ad.
package com.felink.adSdk.adListener;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    boolean onFelinkAdClickCallBack(String url, Object extra);
}
