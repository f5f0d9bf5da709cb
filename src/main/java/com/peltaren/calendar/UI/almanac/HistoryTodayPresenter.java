/*
 * Fetches the "on this day" events for a date and drives the view through its loading, error and
 * content states. The presenter is its own factory: create stores the date and returns the same
 * instance, so changing the date retargets any later load. Each request remembers the date it was
 * sent for, and any response that arrives after the date has changed is dropped.
 */
package com.peltaren.calendar.UI.almanac;

import android.text.TextUtils;

import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequest;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequestParams;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.nd.calendar.util.ChannelHelper;

public class HistoryTodayPresenter implements HistoryTodayContract2.HistoryTodayPresenterFactory {
    private HistoryTodayContract2.HistoryTodayView view;
    private String date;

    public HistoryTodayPresenter(HistoryTodayContract2.HistoryTodayView view) {
        this.view = view;
        view.handle(this);
    }

    @Override
    public HistoryTodayPresenter create(String date) {
        this.date = date;
        return this;
    }

    public void loadData() {
        view.showLoading("努力刷新中...");
        // The date is captured so the callbacks can tell whether create picked a new date while
        // the request was running.
        final String requestDate = date;
        HistoryTodayRequestParams params = new HistoryTodayRequestParams();
        params.setDate(date);
        params.setVi("0");
        params.setPs("1000");
        new HistoryTodayRequest().requestBackground(params, new HistoryTodayRequest.HistoryTodayOnResponseListener() {
            @Override
            public void onRequestSuccess(HistoryTodayResult result) {
                // Example: load for "A", then create("B") before the reply arrives; "A" differs
                // from "B", so the stale reply is ignored. TextUtils.equals treats two nulls as
                // equal.
                if (!TextUtils.equals(requestDate, date)) {
                    return;
                }

                // A missing response or an empty item list counts as a failure, the same as a
                // network error.
                if (result == null || result.response == null || result.response.result == null ||
                        result.response.result.items == null || result.response.result.items.isEmpty()) {
                    view.showError("加载失败，请稍候重试");
                    return;
                }

                view.showItems(result.response.result.items);
                view.showContent();
            }

            @Override
            public void onRequestFail(HistoryTodayResult result) {
                if (!TextUtils.equals(requestDate, date)) {
                    return;
                }
                view.showError("加载失败，请稍候重试");
            }
        });
    }

    public void refresh() {
        // Without a network no request is made; only the no-network message is shown.
        if (ChannelHelper.isNetworkAvailable(view.getActivity())) {
            loadData();
        } else {
            view.showError("无网络\n请连接网络重新刷新下试试");
        }
    }
}
