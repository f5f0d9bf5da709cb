/*
 * Page load callbacks that SystemWebView's client adapter forwards with the WebViewContract.
 * Returning true from shouldOverrideUrlLoading stops the web view from loading that url itself.
 */
package com.ralrazo.scenelib.activity.view;

import android.graphics.Bitmap;

/**
 * 页面加载事件, 由webview转发给客户端
 */
public interface PageEventListener {
    boolean shouldOverrideUrlLoading(WebViewContract webView, String url);

    void onPageStarted(WebViewContract webView, String url, Bitmap favicon);

    void onPageFinished(WebViewContract webView, String url);

    void onLoadResource(WebViewContract webView, String url);

    void onReceivedError(WebViewContract webView, int errorCode, String description, String failingUrl);
}
