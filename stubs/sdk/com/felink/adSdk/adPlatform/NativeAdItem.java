// Stand-in for the Felink ad SDK (not available here): one native ad. A data holder; the stand-in
// SDK never loads one.
package com.felink.adSdk.adPlatform;

import android.view.View;
import android.view.ViewGroup;

import com.felink.adSdk.adListener.NativeAdListener;

public class NativeAdItem {
    private NativeAdListener listener;
    private Object extendData;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;

    public void setAdItemListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public Object getFelinkAdExtendData() {
        return extendData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void recordImpression(ViewGroup container, View clickView) {
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    public void destroy() {
        listener = null;
    }
}
