/*
 * Wraps one JsonRequest per call. It calls showLoading first, then hideLoading followed by either
 * toShowView or showFailedError.
 */
package com.ralrazo.UI.weather.view.card.loader;

import android.content.Context;

import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.request.JsonRequest.JsonRequest;
import com.ralrazo.request.JsonRequest.JsonResult;

/**
 * 按地址取资讯内容, 把返回的result交给界面(主线程)
 */
public class InformationRequest {
    private Context context;
    private LoadableView view;

    public InformationRequest(Context context, LoadableView view) {
        this.context = context;
        this.view = view;
    }

    public void load(String url) {
        request(url);
    }

    public void request(String url) {
        view.showLoading();
        JsonRequest request = new JsonRequest();
        request.createUrl(url);
        boolean sent = request.requestBackground(new JsonRequest.JsonRequestListener() {
            @Override
            public void onRequestSuccess(JsonResult result) {
                view.hideLoading();
                // A reply with no response or no result counts as a failure; otherwise the
                // result's toString text goes to the view.
                if (result.response != null && result.response.result != null) {
                    view.toShowView(result.response.result.toString());
                } else {
                    view.showFailedError();
                }
            }

            @Override
            public void onRequestFail(JsonResult result) {
                view.hideLoading();
                view.showFailedError();
            }
        });
        // A false return is treated as a request that did not start, so the failure is shown here
        // and the loading state does not stay on.
        if (!sent) {
            view.hideLoading();
            view.showFailedError();
        }
    }
}
