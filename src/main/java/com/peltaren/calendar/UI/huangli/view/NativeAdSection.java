/*
 * Shows native ad items in a horizontal flow view through a BannerAdAdapter created by the
 * constructor. showAds first attaches one shared listener to every item, then gives the list to
 * the adapter and refreshes it. The listener acts only on the ad-click callback: it builds an
 * intent from the jump URL through JumpUrlControl and starts it from the activity. Every other
 * callback does nothing.
 */
package com.peltaren.calendar.UI.huangli.view;

import android.app.Activity;
import android.content.Intent;

import com.ralrazo.Control.JumpUrlControl;
import com.peltaren.calendar.UI.moreservice.adapter.BannerAdAdapter;
import com.peltaren.calendar.widget.HorizontalFlowView;
import com.felink.adSdk.adListener.NativeAdListener;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.List;

public class NativeAdSection {

    private HorizontalFlowView flowView;
    private BannerAdAdapter adapter;
    private Activity activity;

    public NativeAdSection(Activity activity, HorizontalFlowView flowView) {
        this.flowView = flowView;
        this.activity = activity;
        this.setupAdapter();
    }

    private void setupAdapter(){
        this.adapter = new BannerAdAdapter(false);
        this.flowView.setAdapter(this.adapter);
    }

    public void showAds(List<? extends NativeAdItem> items){
        // Listeners are attached before the adapter is notified, so each item already carries the
        // listener when its view is bound.
        this.registerAdListeners(items);
        this.adapter.setAds(items);
        this.adapter.notifyDataSetChanged();
    }

    private void registerAdListeners(List<? extends NativeAdItem> items){
        // A single listener instance is shared by all items. It learns about a click only through
        // the callback's arguments.
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onAdPresent() {
            }
            @Override
            public boolean onFelinkAdClickCallBack(String jumpUrl, Object o) {
                boolean jumped = false;
                Intent intent = JumpUrlControl.createAdIntent(activity, jumpUrl, o);
                if (intent != null) {
                    activity.startActivity(intent);
                    jumped = true;
                }
                return jumped;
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
            @Override
            public void onADError(String s) {
            }
            @Override
            public void onAdFailed(String s) {
            }
            @Override
            public void onAdClick() {
            }
        };
        // The list must be non-null. Every item gets the same listener.
        for (NativeAdItem adItem : items){
            adItem.setAdItemListener(adListener);
        }
    }

}
