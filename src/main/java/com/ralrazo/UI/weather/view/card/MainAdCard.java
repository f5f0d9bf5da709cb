/*
 * Ad card that either hosts an SDK banner (light version with a banner id) or builds an ad view
 * from server data. On the server path, setData(AdEntity) converts inline items to an AdPlaceInfo
 * or loads a fetch URL through AdCardPresenter, waiting until the card is the current page.
 * toShowView parses a JSON response and re-enters setData. Items are saved on a worker thread,
 * then closeCallBack on the UI thread filters them and swaps in a view from AdViewFactory unless
 * the ad was closed. Loading-state calls are forwarded to an optional LoadableView.
 */
package com.ralrazo.UI.weather.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralrazo.CommData.AdItem;
import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.AD.AdBannerContract;
import com.ralrazo.UI.AD.AdBannerView;
import com.ralrazo.UI.AD.AdViewFactory;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.R;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.UI.weather.bean.AdEntity;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.UI.weather.view.card.presenter.AdCardPresenter;
import com.ralrazo.analytics.Reporter;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.adListener.BannerAdListener;
import com.felink.common.thread.ThreadUtil;
import com.google.gson.Gson;
import com.nd.calendar.util.ChannelHelper;
import com.nd.calendar.common.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广 告 卡 片
 */
public class MainAdCard extends AbstractCard implements AdBannerContract.AdInfoCallback, LoadableView , BannerAdListener{


    private Context mCtx;
    /**
     * Source code from AbstractCard. It stays 0 until setFromType is called, and only
     * FROM_WHEATHER adds spacing logic.
     */
    private int mType;
    public AdBannerContract adView;
    /**
     * Set only in the non-light branch of the constructor.
     */
    private PreferenceHelper mCfgHelper;
    private LoadableView mEntityView;
    /**
     * Created under the same condition that guards the server-data branch of setData(AdEntity).
     */
    private AdCardPresenter presenter;
    /**
     * Current placement. closeCallBack renders its filtered item list, and getNextAdInfo reads its
     * refresh settings.
     */
    private AdPlaceInfo info;
    /**
     * Fetch URL kept for reLoad and getNextAdInfo; it is recorded whether or not the load ran
     * right away.
     */
    private String mUrl;
    /**
     * Last parsed response. It starts as an empty entity and is replaced by toShowView.
     */
    private AdEntity myEntity = new AdEntity();
    /**
     * Created once, and setData skips the SDK request once it exists, so the banner is requested
     * at most once per card.
     */
    private FelinkAd mBannerAD;
    private String mBannerId;
    /**
     * Passed to the exposure report; it is null until setReportAction is called.
     */
    private String reportAction;

    public MainAdCard(Context ctx) {

        // Delegates with a null banner id, which always takes the LinearLayout path.
        this(ctx, null);
    }

    public MainAdCard(Context ctx, String id) {
        this.mCtx = ctx;
        mBannerId = id;
        // Light version with a banner id gets a FrameLayout for the SDK banner. Otherwise the root
        // is a horizontal, vertically centred LinearLayout that closeCallBack casts and fills.
        if(AppConfig.isLightVer() && !TextUtils.isEmpty(mBannerId)) {
            mView = new FrameLayout(ctx);
            ((ViewGroup) mView).removeAllViews();
        } else {
            mView = new LinearLayout(ctx);
            ((LinearLayout) mView).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) mView).setGravity(Gravity.CENTER_VERTICAL);
            presenter = new AdCardPresenter(mCtx, this);

            if (null == mCfgHelper)
                mCfgHelper = PreferenceHelper.getInstance(mCtx);
        }
    }

    public void setEntityView(LoadableView view) {

        mEntityView = view;
    }

    /**
     * Runs a load that was put off until the card became visible, and does nothing if no fetch URL
     * was recorded. The card is marked loaded before the request starts.
     */
    public void reLoad(){
        if (!TextUtils.isEmpty(mUrl)) {
            isLoaded = true;
            presenter.loadAd(mUrl, mType);
        }
    }

    /**
     * Handles three cases. Inline items render at once; a fetch URL loads now only when this is
     * the current page card; otherwise the URL waits for reLoad with isLoaded false. After that,
     * the light version with a banner id requests the SDK banner.
     */
    public void setData(AdEntity model) {
        if(model != null) {
            if(!AppConfig.isLightVer() || TextUtils.isEmpty(mBannerId)) {
                if(model.items != null && model.items.size() != 0){
                    // setFromType re-applies the source to any existing adView; a view built later
                    // gets mType in closeCallBack.
                    setData(toAdPlaceInfo(model));
                    setFromType(mType);
                    isLoaded = true;
                }else if(model.fetchUrl != null && !TextUtils.isEmpty(model.fetchUrl)){

                    if(isCurrentPageCard){
                        mUrl = model.fetchUrl;
                        isLoaded = true;
                        presenter.loadAd(model.fetchUrl, mType);
                    } else {
                        //当前card此时展示page非本card，因此只记录需要刷新的url，等待用户翻页
                        mUrl = model.fetchUrl;
                        isLoaded = false;
                    }
                }
            }
        }
        // Runs on every call, even with a null model, and the SDK places its banner inside the
        // root FrameLayout.
        if(AppConfig.isLightVer() && !TextUtils.isEmpty(mBannerId)) {
            ViewGroup container = (ViewGroup) getView();
            String weatherPageBottomBanner = mBannerId;
            if(TextUtils.isEmpty(weatherPageBottomBanner)) {
                container.removeAllViews();
            } else {
                if(mBannerAD == null) {
                    mBannerAD = new FelinkAd();
                    AdSetting adSetting = new AdSetting.Builder(weatherPageBottomBanner)
                            .setAdContainer(container)
                            .setContext((Activity) mCtx).build();
                    mBannerAD.showBannerAd(adSetting, this);
                }
            }
        }
    }

    /**
     * With items, saves the placement on a worker thread and only then posts closeCallBack, so
     * rendering follows the save. With only a fetch URL, it asks the presenter to load.
     */
    public void setData(AdPlaceInfo item) {
        if (item != null){
            info = item;
            if(info.adItemList != null && info.adItemList.size() != 0){
                final AdControl adControl = AdControl.getInstance(mCtx);
                //后台保存广告信息，再回到主线程显示
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        adControl.getController().saveAdInfo(MainAdCard.this.info);
                        // post moves closeCallBack back onto the main thread, where views may be
                        // changed.
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                closeCallBack();
                            }
                        });
                    }
                });
            }else if(info.fetchUrl != null && !TextUtils.isEmpty(info.fetchUrl)){
                // This load does not record mUrl, so reLoad and getNextAdInfo do not see this URL.
                presenter.loadAd(info.fetchUrl, mType);
            }
        }
    }

    /**
     * A closed placement skips rendering and, on the weather page, drops the top margin. Otherwise
     * items are filtered and the root's children are replaced by one ad view, which needs the root
     * to be the constructor's LinearLayout.
     */
    private void closeCallBack() {
        if(!AdViewFactory.isAdClosed(info)) {
            // 广告过滤：默认不过滤，过滤时删除对应的item
            FilterAd(info);
            if(info.adItemList != null && info.adItemList.size() != 0) {
                adView = AdViewFactory.createAdView(mCtx, info, this);
                if(adView != null) {
                    adView.setSource(mType);
                    // The ad view is full width and wraps its height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Weather-page banners get top padding of weather_card_space inside their own
                    // container.
                    if(mType == AbstractCard.FROM_WHEATHER && adView instanceof AdBannerView) {
                        if(adView instanceof AdBannerView) {
                            ((AdBannerView)adView).getView().findViewById(R.id.main_ad_layout_container).setPadding(0, (int)mCtx.getResources().getDimension(R.dimen.weather_card_space),0,0);
                        } else {
                            if(mView.getLayoutParams() != null && mView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams)mView.getLayoutParams();
                                layoutParams.topMargin = (int)mCtx.getResources().getDimension(R.dimen.weather_card_space);
                                mView.setLayoutParams(rlp);
                            }
                        }
                    }
                    ((LinearLayout) mView).removeAllViews();
                    ((LinearLayout) mView).addView(adView.getView(), layoutParams);
                }
            }
        } else {
            if(mType == AbstractCard.FROM_WHEATHER) {
                // 已经关闭了，去掉顶部间距
                onHideView();
            }
        }
    }

    /**
     * Sets the root's top margin to zero only on the weather page and only when its parent gave it
     * LinearLayout params.
     */
    private void onHideView() {
        if(mType == AbstractCard.FROM_WHEATHER) {
            if(mView.getLayoutParams() != null && mView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams)mView.getLayoutParams();
                rlp.topMargin = 0;
                mView.setLayoutParams(rlp);
            }
        }
    }

    /**
     * Returns false until a placement has been received.
     */
    public boolean isClosed() {
        return info != null && AdViewFactory.isAdClosed(info);
    }

    @Override
    public View getView() {

        return mView;
    }

    /**
     * 设置轮播开关
     */
    public void startAdPager(boolean flag) {

        // 处理pager
        if (adView != null) {
            // Reached only once closeCallBack has built adView; calls made before that are
            // ignored.
            if (flag) {
                adView.startAutoScroll();
            } else {
                adView.stopAutoScroll();
            }
        }
    }

    /**
     * Copies the entity's fields into a new placement. The item list reference is shared rather
     * than copied, and expireln keeps its default when the entity has no close block.
     */
    private AdPlaceInfo toAdPlaceInfo(AdEntity entity) {

        AdPlaceInfo item = null;

        if (entity != null) {
            item = new AdPlaceInfo();

            item.id = entity.id;
            item.placeId = entity.placeId;
            item.style = entity.style;
            if (entity.close != null) {
                item.expireln = entity.close.expireIn;
            }
            item.adItemList = entity.items;

            item.beginTimeStr = entity.beginTime;
            item.endTimeStr = entity.endTime;

            item.type = entity.type;
            item.src = entity.src;
            item.cardTitle = entity.cardtitle;
            item.maxCount = entity.maxCount;
            item.row = entity.row;
            item.shouldRefresh = entity.shouldRefresh;
        }

        return item;
    }

    public AdBannerContract getAdView(){

        return adView;
    }

    /**
     * Stores the source for views built later and pushes it to any existing adView.
     */
    public void setFromType(int type){

        mType = type;
        if (adView != null){
            adView.setSource(type);
        }
    }

    /**
     * Loading-state calls are forwarded to the entity view and ignored when none is set.
     */
    @Override
    public void showLoading() {

        if (mEntityView != null) {
            mEntityView.showLoading();
        }
    }

    @Override
    public void hideLoading() {

        if (mEntityView != null) {
            mEntityView.hideLoading();
        }
    }

    @Override
    public void showFailedError() {

        if (mEntityView != null) {
            mEntityView.showFailedError();
        }
    }

    /**
     * Logs A102 on every call, then requests the next ad only if refresh is allowed, the style is
     * not 5 and a fetch URL was recorded. info must already be set, because its fields are read
     * without a check.
     */
    @Override
    public void getNextAdInfo() {
        Reporter.getInstance().reportAction("A102");
        if (!info.shouldRefresh || info.style == 5 || mUrl == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        presenter.loadNextAd(mUrl);
    }

    /******************************* 广告过滤设置 ********************************/

    /**
     * 过滤广告规则
     */
    public void FilterAd(AdPlaceInfo adInfo) {
        // 没有添加，不过滤，默认过滤设置的为false
        if (!mCfgHelper.getBoolean("filter_ad", false)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        // Drops items whose bundle id is installed, then keeps at most maxCount of the rest. For
        // example, 5 remaining items with maxCount 3 keeps the first 3; a maxCount of 0 or less
        // means no cap.
        ArrayList<AdItem> newsList = new ArrayList<AdItem>();
        ArrayList<AdItem> dataList = adInfo.adItemList;

        dataList = filterAppData(dataList);

        if (adInfo.maxCount > 0 && dataList != null
                && dataList.size() > 0 && dataList.size() > adInfo.maxCount) {
            for (int i = 0; i < adInfo.maxCount; i++) {
                newsList.add(dataList.get(i));
            }
        } else {
            newsList = dataList;
        }
        // Replaces the placement's list in place, and closeCallBack then renders that list.
        adInfo.adItemList = newsList;
    }

    /**
     * Keeps items that have no bundle id or an uninstalled one, in their original order. If the
     * installed list is null, the input comes back unchanged; a null input with a readable
     * installed list yields an empty list.
     */
    private ArrayList<AdItem> filterAppData(ArrayList<AdItem> dataList) {
        List<String> bundleList = ChannelHelper
                .getInstalledBundleIds(mCtx);
        ArrayList<AdItem> newDataList = new ArrayList<AdItem>();
        if (bundleList != null) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    AdItem dataInfo = dataList.get(i);
                    if (TextUtils.isEmpty(dataInfo.bundleId)
                            || (!bundleList.contains(dataInfo.bundleId))) {
                        newDataList.add(dataInfo);
                    }
                }
            }
        }

        return bundleList != null ? newDataList : dataList;
    }

    /**
     * A null response does nothing. A response with items re-enters setData and reports exposure,
     * while an empty one hides the card and clears its margin. Any exception, malformed JSON
     * included, ends in hideLoading and showFailedError.
     */
    @Override
    public void toShowView(String response) {
        try {
            if(response != null){
                Gson gson = new Gson();
                myEntity = gson.fromJson(response,
                        AdEntity.class);
                if(myEntity.items != null && myEntity.items.size() != 0){
                    setData(myEntity);
                    addViewToShowSubmit();
                    if(mEntityView != null) {
                        // The raw response is also passed on to the entity view.
                        mEntityView.toShowView(response);
                    }
                }
                else{
                    mView.setVisibility(View.GONE);
                    onHideView();
                }
            }
        } catch (Exception e) {
            hideLoading();
            showFailedError();
        }

    }

    /**
     * Submits exposure only when the first item has an onShow value and webView html. The root is
     * held through a WeakReference, so the report does not keep the view alive.
     */
    private void addViewToShowSubmit() {
        // 增加一个view上报曝光
        if (myEntity != null && myEntity.items != null && myEntity.items.size() != 0 && !TextUtils.isEmpty(myEntity.items.get(0).onShow) && myEntity.items.get(0).webView != null && !TextUtils.isEmpty(myEntity.items.get(0).webView.html)) {
            AdSubmitTask.AdSubmitParams param = new AdSubmitTask.AdSubmitParams();
            param.viewRef = new WeakReference<View>(mView);
            param.html = myEntity.items.get(0).webView.html;
            param.onShow = myEntity.items.get(0).onShow;
            param.reportAction = reportAction;
            FloatViewManager.getInstance().submit(param);
        }
    }

    public void setReportAction(String reportAction) {
        this.reportAction = reportAction;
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
     * when no intent can be built.
     */
    @Override
    public boolean onFelinkAdClickCallBack(String id, Object o) {
        Intent intent = JumpUrlControl.createAdIntent(mCtx, id, o);
        if (intent != null) {
            mCtx.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onAdClosed() {

    }
}
