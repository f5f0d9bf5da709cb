/*
 * Turns an ad address into one Volley GET queued through RequestManager. It first adds a "from" or
 * "next" query parameter, then reports loading, the body and any failure to the LoadableView.
 */
package com.ralrazo.UI.weather.view.card.presenter;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.request.RequestManager;

/**
 * 广告卡片的加载: 后台取地址的内容, 在主线程回调showLoading, 然后hideLoading+toShowView或showFailedError
 */
public class AdCardPresenter {

    private final Context context;
    private final LoadableView view;

    public AdCardPresenter(Context context, LoadableView view) {
        this.context = context;
        this.view = view;
    }

    /** fromType为广告所在的页面(1天气, 2黄历, 3发现) */
    public void loadAd(String url, int fromType) {
        // appendQueryParameter adds "&from=1" after an existing query or "?from=1" when there is
        // none, and it encodes the value.
        loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("from", String.valueOf(fromType)).toString());
    }

    /** 同一广告位的下一条 */
    public void loadNextAd(String url) {
        // Keeps any existing parameters and adds next=1 after them.
        loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("next", "1").toString());
    }

    public void loadUrl(String url) {
        // showLoading runs before the request is queued, so the view is already in the loading
        // state even if the error comes back at once.
        view.showLoading();
        RequestManager.getInstance().addRequest(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        view.hideLoading();
                        // The raw body goes to the view unparsed, and the view decides how to read
                        // it.
                        view.toShowView(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.hideLoading();
                        view.showFailedError();
                    }
                }));
    }
}
