/*
 * Loads the more-services list in two stages and reports it to one ListCallback. A single request
 * fetches the service entries, then each entry of type 5000 or 5001 starts its own background load
 * of actions or native ads. items and itemInfos are parallel lists with matching indices. A slot
 * counts as finished once its ServiceItem has info set. The listener hears each partial update,
 * then a final one with allLoaded true, and the loading flag blocks a new load until success,
 * failure or an empty result.
 */
package com.peltaren.calendar.UI.moreservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.util.Log;

import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoRequest;
import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoRequestParams;
import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoResult;
import com.ralrazo.request.MoreServiceInfoRequest.MoreServiceInfoRequest;
import com.ralrazo.request.MoreServiceInfoRequest.MoreServiceInfoRequestParams;
import com.ralrazo.request.MoreServiceInfoRequest.MoreServiceInfoResult;
import com.peltaren.calendar.UI.moreservice.model.ServiceItem;
import com.peltaren.calendar.bean.ActionBean;
import com.peltaren.calendar.bean.MoreServiceInfo;
import com.peltaren.calendar.util.TaskRunner;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.OnNativeAdLoadListener;
import com.felink.adSdk.adListener.NativeAdListener;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoreServiceManager {

    public interface ListCallback {

        void onResult(ArrayList<ServiceItem> items, boolean allLoaded);

        void onLoadFailed();

        void onEmpty();
    }

    /**
     * Slot i always belongs to itemInfos.get(i); a slot whose info is still null is waiting for
     * its own load.
     */
    private ArrayList<ServiceItem> items = new ArrayList<>();
    private ArrayList<MoreServiceInfo> itemInfos = new ArrayList<>();
    private MoreServiceInfoRequest request = new MoreServiceInfoRequest();
    private Context context;

    /**
     * Set by startLoad and cleared only when all slots finish, the request fails or the result is
     * empty; while it is set, startLoad refuses a second load.
     */
    private boolean loading;
    private ListCallback listener;
    /**
     * Bound to the main looper; onActionsLoaded uses it to move executor results onto the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by execute.
     */
    private ExecutorService executor;

    public MoreServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Returns false without requesting when a load is already running, so calls can't stack; true
     * means requestServices was started.
     */
    public boolean startLoad() {
        if (loading) return false;

        loading = true;
        requestServices();
        return true;
    }

    private void requestServices() {
        MoreServiceInfoRequestParams params = new MoreServiceInfoRequestParams();
        request.requestBackground(params, new MoreServiceInfoRequest.MoreServiceInfoOnResponseListener() {

            @Override
            public void onRequestSuccess(MoreServiceInfoResult result) {
                handleResult(result);
            }

            @Override
            public void onRequestFail(MoreServiceInfoResult result) {
                onLoadFailed();
            }
        });
    }

    /**
     * Rebuilds both lists from scratch. A null at any level of the response falls through the
     * do-while(false) to onEmpty.
     */
    private void handleResult(MoreServiceInfoResult result) {
        items.clear();
        itemInfos.clear();
        do {
            if (result == null) break;
            MoreServiceInfoResult.Response response = result.response;
            if (response == null) break;
            MoreServiceInfoResult.Response.Result result1 = response.result;
            if (result1 == null) break;
            List<MoreServiceInfoResult.Response.Result.Items> items1 = result1.items;
            if (items1 == null) break;

            // Iterates result1.items, the same list that was null-checked as items1.
            for (MoreServiceInfoResult.Response.Result.Items item : result1.items) {
                ServiceItem serviceItem = new ServiceItem();
                MoreServiceInfo info = MoreServiceInfo.fromItems(item);
                // The slot and its info are added together so their indices match, which the async
                // callbacks rely on through indexOf.
                items.add(serviceItem);
                itemInfos.add(info);
                // 5000: action list fetched from a url, 5001: native ads
                if (info.type == 5000) {
                    MoreServiceManager.this.execute(new ActionLoadTask(this, info));
                } else if (info.type == 5001) {
                    TaskRunner.post(new AdLoadTask(this, info));
                } else {
                    // Other types have nothing to load and count as finished at once.
                    serviceItem.setInfo(info);
                }
            }
            // Reached when the entry list exists but has no elements.
            if (items.isEmpty()) break;
            // True here only when no entry was of type 5000 or 5001; otherwise the listener first
            // hears from the async callbacks.
            if (hasAllAds()) {
                loading = false;
                notifyListener(true);
            }
            // Returns early to skip the onEmpty path below.
            return;
        } while (false);
        onEmpty();
    }

    private void onActionsLoaded(MoreServiceInfo info, ArrayList<ActionBean> actionBean) {
        // The action task finishes on an executor thread, so the update is posted to the main
        // looper before the shared lists are touched.
        handler.post(() -> {
            // If itemInfos no longer holds an equal info, for example after a later load rebuilt
            // the lists, the result is dropped.
            int index = itemInfos.indexOf(info);
            if (index != -1) {
                ServiceItem serviceItem = items.get(index);
                serviceItem.setActions(actionBean);
                // Info is set after the actions, so the slot is marked finished only once its data
                // is in place, which hasAllAds checks.
                serviceItem.setInfo(info);

                boolean allLoaded = hasAllAds();
                if (allLoaded) {
                    loading = false;
                }
                // Each arrival notifies, so the listener gets a growing partial list until
                // allLoaded is true.
                notifyListener(allLoaded);
            }
        });
    }

    @MainThread
    private void onAdsLoaded(MoreServiceInfo info, List<? extends NativeAdItem> ads) {
        // Called straight from the ad SDK callbacks, without the handler post that the actions
        // path uses.
        int index = itemInfos.indexOf(info);
        if (index != -1) {
            ServiceItem serviceItem = items.get(index);
            // ads is null when the ad load failed. The slot still gets its info and so counts as
            // finished, and isEmpty keeps it out of the listener's list.
            serviceItem.setAds(ads);
            serviceItem.setInfo(info);

            if (ads != null) {
                for (NativeAdItem item : ads) {
                    item.setAdItemListener(new NativeAdListener() {
                        @Override
                        public void onAdPresent() {

                        }

                        @Override
                        public void onAdFailed(String s) {

                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public boolean onFelinkAdClickCallBack(String s, Object o) {
                            // When JumpUrlControl builds an intent from the SDK's arguments, it is
                            // started with the manager's context and true is returned; otherwise
                            // the method returns false.
                            Intent intent = JumpUrlControl.createAdIntent(context, s, o);
                            if (intent != null) {
                                context.startActivity(intent);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onADError(String s) {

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
                    });
                }
            }

            boolean allLoaded = hasAllAds();
            if (allLoaded) {
                loading = false;
            }
            notifyListener(allLoaded);
        }
    }

    /**
     * True when every slot has info, and also true when there are no slots.
     */
    private boolean hasAllAds() {
        boolean allLoaded = true;
        for (ServiceItem item1 : items) {
            if (item1.getInfo() == null) {
                allLoaded = false;
                break;
            }
        }
        return allLoaded;
    }

    /**
     * Keeps only slots that hold actions or ads. Slots of types other than 5000 and 5001 carry
     * neither and are never passed on, and failed loads drop out the same way.
     */
    private ArrayList<ServiceItem> getPendingItems() {
        ArrayList<ServiceItem> realItems = new ArrayList<>();
        for (ServiceItem item : items) {
            if (!item.isEmpty()) {
                realItems.add(item);
            }
        }
        return realItems;
    }

    /**
     * Builds a fresh filtered list on each call.
     */
    private void notifyListener(boolean allLoaded) {
        if (listener != null) {
            listener.onResult(getPendingItems(), allLoaded);
        }
    }

    /**
     * A static nested class that holds an explicit manager reference rather than an implicit outer
     * one; it is posted through TaskRunner.
     */
    private static class AdLoadTask implements Runnable {
        private MoreServiceManager manager;
        private MoreServiceInfo info;

        public AdLoadTask(MoreServiceManager manager, MoreServiceInfo info) {
            this.manager = manager;
            this.info = info;
        }

        @Override
        public void run() {
            //广告页配置
            AdSetting.Builder builder = new AdSetting.Builder(info.adPid);
            // Requests 10 feed ads for the entry's ad pid, using the manager's context.
            AdSetting adSetting = builder
                    .setContext(manager.context)
                    .setFeedAdIsFirstLoad(true)
                    .setFeedAdRequestAdCount(10)
                    .build();

            FelinkAd ad = new FelinkAd();
            Log.d("QZS", "onAdLoadBegin: " + ad.toString());
            ad.loadNativeAd(adSetting, new OnNativeAdLoadListener() {
                @Override
                public void onAdLoad(List<? extends NativeAdItem> list) {
                    manager.onAdsLoaded(info, list);
                    Log.d("QZS", "onAdLoad: " + ad);
                }

                @Override
                public void onAdLoadFail(String s) {
                    // A failure reports null ads, so the slot still finishes and the final
                    // allLoaded notification can fire.
                    manager.onAdsLoaded(info, null);
                }
            });
        }
    }

    /**
     * Runs on the manager's executor pool and fetches the action list from the entry's fetchUrl.
     */
    private static class ActionLoadTask implements Runnable {

        private MoreServiceManager manager;
        private MoreServiceInfo info;

        public ActionLoadTask(MoreServiceManager manager, MoreServiceInfo info) {
            this.manager = manager;
            this.info = info;
        }

        @Override
        public void run() {
            AdServiceListInfoRequestParams params = new AdServiceListInfoRequestParams();
            AdServiceListInfoRequest serviceListInfoRequest = new AdServiceListInfoRequest();
            serviceListInfoRequest.createUrl(info.fetchUrl);
            // The result is returned directly from request, on the executor thread.
            AdServiceListInfoResult result = serviceListInfoRequest.request(params);
            ArrayList<ActionBean> actionBeanList = new ArrayList<>();
            // A null at any level leaves the list empty, and entries that ActionBean.fromItems
            // maps to null are skipped.
            do {
                if (result == null) break;
                AdServiceListInfoResult.Response response = result.response;
                if (null == response) break;
                AdServiceListInfoResult.Response.Result result1 = response.result;
                if (null == result1) break;
                List<AdServiceListInfoResult.Response.Result.Items> items = result1.items;
                if (null == items) break;
                for (AdServiceListInfoResult.Response.Result.Items item2 : items) {
                    ActionBean actionBean = ActionBean.fromItems(item2);
                    if (actionBean != null) {
                        actionBeanList.add(actionBean);
                    }
                }
            } while (false);
            // Called on every path, even with an empty list, so the slot is always marked
            // finished.
            manager.onActionsLoaded(info, actionBeanList);
        }
    }

    /**
     * The pool of 3 threads is created on first use and reused by later loads, so at most 3 action
     * fetches run at once and the rest queue.
     */
    public void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(runnable);
    }

    public void setListener(ListCallback listener) {
        this.listener = listener;
    }

    /**
     * Clears loading so a later startLoad can run again, then tells the listener.
     */
    public void onLoadFailed() {
        loading = false;

        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    /**
     * Clears loading as onLoadFailed does, then reports the empty result.
     */
    public void onEmpty() {
        loading = false;

        if (listener != null) {
            listener.onEmpty();
        }
    }
}
