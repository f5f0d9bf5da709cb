// Stand-in for the Felink ad SDK (not available here): the result callback of a native ad request.
package com.felink.adSdk;

import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.List;

public interface OnNativeAdLoadListener {
    void onAdLoad(List<? extends NativeAdItem> list);

    void onAdLoadFail(String failInfo);
}
