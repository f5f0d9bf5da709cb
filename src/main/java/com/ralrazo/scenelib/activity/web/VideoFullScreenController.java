/*
 * Swaps the WebView for a video's custom view inside the same container while the video plays full
 * screen. enterFullScreen hides the WebView, adds the custom view, sets the full-screen window
 * flag and forces landscape. exitFullScreen undoes each of these steps and tells the callback the
 * view is hidden. A non-null customView marks the full-screen state, so the two calls must be made
 * in pairs.
 */
package com.ralrazo.scenelib.activity.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 网页视频全屏: 隐藏webview, 显示视频的全屏View并横屏, 退出时还原
 */
public class VideoFullScreenController {
    private ViewGroup container;
    private View webView;
    private Activity activity;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private int oldOrientation;

    public VideoFullScreenController(ViewGroup container, View webView, Activity activity) {
        this.container = container;
        this.webView = webView;
        this.activity = activity;
    }

    public void enterFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while a view is already shown is refused by hiding the new view at
        // once. The current view stays in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Saved before landscape is forced, so exit can restore the previous orientation.
        oldOrientation = activity.getRequestedOrientation();
        webView.setVisibility(View.GONE);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * @return 是否退出了全屏
     */
    public boolean exitFullScreen() {
        // Returns false when not full screen, so callers can tell whether anything was undone.
        if (customView == null) {
            return false;
        }
        container.removeView(customView);
        customView = null;
        webView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(oldOrientation);
        if (customViewCallback != null) {
            // Cleared after use, so the callback is told at most once.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        return true;
    }
}
