/*
 * Interface that client code uses so either the system web view or the X5 web view can sit behind
 * it. It covers lifecycle, navigation, loading, script bridges, page-event and download listeners,
 * file-chooser results and long-press handling.
 */
package com.ralrazo.scenelib.activity.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 支持同时兼容系统webview和X5 webview对客户端开放的接口
 */
public interface WebViewContract {
    void initSettings();

    void onResume();

    void onPause();

    void destroy();

    Context getContext();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void reload();

    void stopLoading();

    void addJavascriptInterface(Object object, String name);

    String getTitle();

    String getUrl();

    void loadUrl(String url);

    void setWebViewClientProxy(PageEventListener proxy);

    /**
     * Passes an activity result back so the file chooser that was opened can finish.
     */
    void handleFileChooserResult(int requestCode, Intent data);

    void setDownloadListener(DownloadStartListener listener);

    View getView();

    /**
     * 处理长按事件
     */
    boolean handleLongClick();
}
