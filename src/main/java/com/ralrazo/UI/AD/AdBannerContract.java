/*
 * Contract a card uses to host an ad carousel: it takes the view from getView, starts and stops
 * the scrolling, and registers the close listener and the page source.
 */
package com.ralrazo.UI.AD;

import android.view.View;

/**
 * 广告视图（轮播图）的接口：卡片通过它放入视图、控制轮播和设置回调。
 */
public interface AdBannerContract {

    View getView();

    // 启动轮播图
    void startAutoScroll();

    // 停止轮播图
    void stopAutoScroll();

    // 设置广告卡片回调
    void setListener(AdBannerListener adBannerListener);

    // 设置页面来源
    void setSource(int pageSource);

    /** 点击一条广告后，卡片取下一条广告 */
    interface AdInfoCallback {
        void getNextAdInfo();
    }

    /** 用户关闭了广告 */
    interface AdBannerListener {
        void onAdClosed();
    }
}
