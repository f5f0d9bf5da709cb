/*
 * Drives the more-services screen. loadData starts MoreServiceManager and shows a loading message,
 * and the manager's callbacks decide whether the view shows items or a toast. Reloads also come
 * from a refresh click, which checks the network first, and from EventBus tab-refresh events,
 * which arrive only between register and unregister.
 */
package com.peltaren.calendar.UI.moreservice;

import android.text.TextUtils;

import com.peltaren.calendar.UI.moreservice.model.ServiceItem;
import com.peltaren.calendar.holder.StringHolder;
import com.nd.calendar.util.ChannelHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreServicePresenterImpl implements MoreServiceContract.Presenter, MoreServiceManager.ListCallback {

    private MoreServiceContract.View view;
    private MoreServiceManager manager;
    /**
     * Separate from the manager's own flag; it stops repeated loadData calls from showing loading
     * again while a load runs.
     */
    private boolean loading;


    public MoreServicePresenterImpl(MoreServiceContract.View moreResearchView) {
        this.view = moreResearchView;
        moreResearchView.handle(this);
        manager = new MoreServiceManager(moreResearchView.getActivity());
        manager.setListener(this);
    }

    public void onRefreshClick() {
        if (ChannelHelper.isNetworkAvailable(view.getActivity())) {
            loadData();
        } else {
            view.showToast("无网络\n请连接网络重新刷新下试试");
        }
    }

    @Override
    public void loadData() {
        if (!loading) {
            loading = true;
            manager.startLoad();
            view.showLoading("努力刷新中...");
        }
    }

    /**
     * Partial results arrive here repeatedly. A non-empty list replaces what the view shows, while
     * an empty partial list keeps the loading message until allLoaded and then reports empty.
     */
    @Override
    public void onResult(ArrayList<ServiceItem> items, boolean allLoaded) {
        if (allLoaded) {
            loading = false;
        }
        if (!items.isEmpty()) {
            view.hideLoading();
            view.showItems(items);
        } else if (allLoaded) {
            loading = false;
            onEmpty();
        }
    }

    @Override
    public void onLoadFailed() {
        loading = false;
        view.showToast("加载失败，请稍候重试");
    }

    @Override
    public void onEmpty() {
        loading = false;
        view.showToast("内容是空的");
    }

    /**
     * Runs on the main thread. Only a holder whose value equals More triggers a reload, and
     * TextUtils.equals tolerates a null value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabRefresh(StringHolder object) {

        if (TextUtils.equals(object.getValue(), "More")) {
            loadData();
        }
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
