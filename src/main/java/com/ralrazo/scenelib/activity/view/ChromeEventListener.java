/*
 * Callbacks for title, progress and JS alerts. Returning true from onJsAlert makes SystemWebView
 * confirm the alert instead of running the default.
 */
package com.ralrazo.scenelib.activity.view;

/**
 * 标题, 进度和js弹框事件
 */
public interface ChromeEventListener {
    boolean onJsAlert(WebViewContract webView, String url, String message);

    void onReceivedTitle(WebViewContract webView, String title);

    void onProgressChanged(WebViewContract webView, int newProgress);
}
