/*
 * Callbacks for page navigation, load and jump-url events. Each one gets the WebViewContract it
 * came from, except onJumpUrlFound.
 */
package com.ralrazo.scenelib.activity.view;

import android.graphics.Bitmap;

/**
 * 浏览器页面的事件, 由ActivityWebClient转发给页面
 */
public interface BrowserEventListener {
    void onUrlVisited(WebViewContract webView, String url);

    boolean shouldOverrideUrl(WebViewContract webView, String url);

    void onPageStarted(WebViewContract webView, String url, Bitmap favicon);

    void onPageFinished(WebViewContract webView, String url);

    void onJumpUrlFound(String url);
}
