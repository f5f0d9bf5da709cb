// Stand-in for the Felink ad SDK (not available here): the events of one native ad item.
package com.felink.adSdk.adListener;

public interface NativeAdListener {
    void onAdPresent();

    void onAdFailed(String reason);

    void onAdClick();

    boolean onFelinkAdClickCallBack(String url, Object extra);

    void onADError(String reason);

    void onVideoLoad();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(String reason);
}
