/*
 * Banner card that shows the first item of an ad entity as a full-width image linking to that
 * item's act URL. In the light version the inflated layout is emptied, the image view is never set
 * up, and setData takes only its light branch. Otherwise the image loads with a placeholder,
 * bitmaps that fail validation fall back to a default drawable, and clicks open the link and
 * report. In both versions an exposure report is submitted when the entity carries onShow and
 * html.
 */
package com.ralrazo.UI.weather.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.R;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.UI.tools.ImageUtils;
import com.ralrazo.UI.weather.bean.AdEntity;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.utils.BitmapUtils;
import com.ralrazo.utils.image.ImageLoader;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.adListener.BannerAdListener;

import java.lang.ref.WeakReference;

public class NewBannerCard implements BannerAdListener {

    public static final int DEFAULT_ICON = R.drawable.new_banner_default;
    private View mView; // 卡片对应的view
    private Context context;
    /**
     * Null in the light version, since initView never runs there.
     */
    private ImageView banner;
    /**
     * Click target taken from the first item's act.
     */
    private String url;
    private AdEntity adEntity;
    private FelinkAd mBannerAD;
    private ViewGroup parentView;
    public NewBannerCard(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
        createCardView();
        // The light version stops here with banner still null. Every later use of banner lies in a
        // non-light branch or checks for null.
        if(AppConfig.isLightVer()) {
            ((ViewGroup) mView).removeAllViews();
            return;
        }
        initView();
        initListener();
    }

    private void initListener() {
        // A click opens the act URL when it resolves to an intent, and it reports in every case,
        // even with no URL.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转地址
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = JumpUrlControl.resolveIntent(context, url);
                    if(intent != null) {
                        context.startActivity(intent);
                    }
                }
                reportOperation();
            }
        });
    }


    /**
     * 点击统计
     */
    private void reportOperation() {
        // A101 is logged on every click, while the item click report below fires once per item,
        // guarded by its isClick flag.
        Reporter.getInstance().reportAction("A101");
        if (adEntity != null && adEntity.items != null && adEntity.items.size() != 0 && adEntity.items.get(0) != null && !adEntity.items.get(0).isClick) {
            // The flag is set before the onClick and html check, so an item lacking them is still
            // marked and never retried.
            adEntity.items.get(0).isClick = true;
            if (!TextUtils.isEmpty(adEntity.items.get(0).onClick) && adEntity.items.get(0).webView != null && !TextUtils.isEmpty(adEntity.items.get(0).webView.html)) {
                AdClickReporter.report(adEntity.items.get(0).webView.html, adEntity.items.get(0).onClick);
            }
        }
    }

    private void initView() {
        banner = (ImageView) mView.findViewById(R.id.banner);
        // Sets the starting height from the screen width before any image has loaded.
        adjustImageViewHeight();
    }


    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        if (AppConfig.isLightVer()){
            // The light path acts only when AppConfig says ads should be shown.
            if(AppConfig.GetInstance().isNeedShowAd()) {
                ViewGroup container = (ViewGroup) getView();
                String weatherPageCenterBanner = "";
                if(TextUtils.isEmpty(weatherPageCenterBanner)) {
                    container.removeAllViews();
                } else {
                    if(mBannerAD == null) {
                        mBannerAD = new FelinkAd();
                        AdSetting adSetting = new AdSetting.Builder(weatherPageCenterBanner)
                                .setAdContainer(container)
                                .setContext((Activity) context).build();
                        mBannerAD.showBannerAd(adSetting, this);
                    }
                }
            }
        } else {
            if (adEntity != null && adEntity.items != null && adEntity.items.size() != 0) {
                // Only the first item is used: its act becomes the click target and its logo
                // becomes the image.
                url = adEntity.items.get(0).act;
                ImageLoader imageLoader = ImageLoader.with(banner);
                if(!AppConfig.isLightVer()) {
                    imageLoader.setPlaceholder(R.drawable.new_banner_default);
                }
                // A custom target lets the card check the drawable before showing it.
                imageLoader.loadUrl(adEntity.items.get(0).logo).intoTarget(new DrawableImageViewTarget(banner) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // Null results and GIFs are shown as they are. Other drawables are turned
                        // into a bitmap and replaced with DEFAULT_ICON when ImageUtils rejects it,
                        // which also skips the resizing below.
                        if(resource == null || resource instanceof GifDrawable) {
                            super.setResource(resource);
                        } else {
                            if(!AppConfig.isLightVer() && !ImageUtils.isValidBitmap(BitmapUtils.drawableToBitmap(resource))) {
                                banner.setImageResource(DEFAULT_ICON);
                                return;
                            }
                            super.setResource(resource);
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
                        // Height is 286/750 of the screen width; for example, 1080 px gives 1080 /
                        // 750 * 286 = 411.84, truncated to 411 px.
                        int height = (int) (DensityUtil.getScreenWidth(banner.getContext()) / 750.0F * 286.0F);
                        int topMargin = DensityUtil.dip2px(8.0F);
                        boolean isLightVer = AppConfig.isLightVer();
                        if(isLightVer && resource == null) {
                            height = DensityUtil.dip2px(20.0F);
                            topMargin = 0;
                        }
                        // Params change only when the height differs, and the top margin is
                        // updated only together with the height.
                        if (height != layoutParams.height) {
                            layoutParams.height = height;
                            layoutParams.topMargin = topMargin;
                        }
                    }
                });
            } else {
                // With no items the default image is shown, and url keeps whatever value it had
                // before.
                if(banner != null) {
                    banner.setImageResource(DEFAULT_ICON);
                }
            }
        }
        // Exposure is submitted for any non-null entity in either version, after the image request
        // has started.
        if (adEntity != null) {
            addViewToShowSubmit();
        }
    }

    private void adjustImageViewHeight() {
        // The cast needs parentView to produce margin-capable params at inflation. The params are
        // changed directly because the view is not yet attached anywhere.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        int height = (int) (DensityUtil.getScreenWidth(banner.getContext()) / 750.0F * 286.0F);
        int topMargin = DensityUtil.dip2px(8.0F);
        boolean isLightVer = AppConfig.isLightVer();
        if(isLightVer) {
            height = 0;
            topMargin = 0;
        }
        layoutParams.height = height;
        layoutParams.topMargin = topMargin;
    }

    private void createCardView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against parentView without attaching, so it takes parentView's layout params;
        // this class never adds the view itself.
        mView = inflater.inflate(R.layout.new_banner_layout, parentView, false);
    }

    public View getView() {
        return mView;
    }



    /**
     * Same exposure rule as MainAdCard, but with no report action.
     */
    private void addViewToShowSubmit() {
        // 增加一个view上报曝光
        if (adEntity != null && adEntity.items != null && adEntity.items.size() != 0 && !TextUtils.isEmpty(adEntity.items.get(0).onShow) && adEntity.items.get(0).webView != null && !TextUtils.isEmpty(adEntity.items.get(0).webView.html)) {
            AdSubmitTask.AdSubmitParams param = new AdSubmitTask.AdSubmitParams();
            param.viewRef = new WeakReference<View>(mView);
            param.html = adEntity.items.get(0).webView.html;
            param.onShow = adEntity.items.get(0).onShow;
            FloatViewManager.getInstance().submit(param);
        }

    }

    /**
     * This and the other SDK banner callbacks below take no action.
     */
    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdClick() {

    }

    /**
     * Starts the ad intent built from the SDK's id and object and returns true, or returns false
     * when none can be built.
     */
    @Override
    public boolean onFelinkAdClickCallBack(String id, Object obj) {
        Intent intent = JumpUrlControl.createAdIntent(context, id, obj);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onAdClosed() {

    }
}
