/*
 * Configures a platform WebView and forwards its events to listeners set from outside, and also
 * handles file choosing, image saving, fullscreen video and fling detection. initSettings must be
 * called after construction: it applies the settings and installs WebChromeClientProxy and
 * WebViewClientAdapter. Those clients read the chromeProxy and clientProxy fields at each event,
 * so listeners may be set before or after initSettings. File chooser results go through the shared
 * FileChooserHelper, and scroll and touch events go through one lazily built ScrollFlingDetector.
 */
package com.ralrazo.scenelib.activity.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.scenelib.activity.web.VideoFullScreenController;
import com.ralrazo.utils.BitmapUtils;
import com.jalveDex.commonDialog.AlertDialog2;
import com.felink.common.thread.ThreadUtil;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.AnalyticsLabelHelper;

/**
 * 系统内核实现的WebView, 与X5WebView相同的设置和事件转发
 */
public class SystemWebView extends WebView implements WebViewContract {
    private FileChooserHelper fileChooser = new FileChooserHelper();
    /**
     * Read on every page event; while it is null, the WebView's default behaviour applies.
     */
    private PageEventListener clientProxy;
    private ChromeEventListener chromeProxy;
    private ScrollFlingDetector gestureProxy;
    /**
     * Null until setVideoFullScreenCtrl is called; fullscreen requests are declined while it is
     * null.
     */
    private VideoFullScreenController fullScreenCtrl;

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initSettings() {
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = getSettings();
        // Fixed at 100 so the system font size does not scale page text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        Context context = getContext();
        // Falls back to CalendarApp.appContext when the view has no context, so the preference
        // read below still works.
        Context appContext = context == null ? CalendarApp.appContext : context.getApplicationContext();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDisplayZoomControls(false);
        // Caching is turned off only when the stored flag is true; otherwise the default cache
        // mode stays.
        if (PreferenceHelper.getInstance(appContext).getBoolean("web_SetCahcheMode", false)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        requestFocus();
        // Each client gets this view as its WebViewContract, so listeners receive the wrapper type
        // rather than the platform WebView.
        setWebViewClient(new WebViewClientAdapter(this));
        setWebChromeClient(new WebChromeClientProxy(this));
    }

    public void setVideoFullScreenCtrl(VideoFullScreenController ctrl) {
        this.fullScreenCtrl = ctrl;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setWebViewClientProxy(PageEventListener proxy) {
        this.clientProxy = proxy;
    }

    public void setWebChromeClientProxy(ChromeEventListener proxy) {
        this.chromeProxy = proxy;
    }

    public void setOnGestureChangeListener(GestureListener listener) {
        // Builds the detector first if it does not exist yet.
        getGestureProxy().setListener(listener);
    }

    @Override
    public void setDownloadListener(final DownloadStartListener listener) {
        // A wrapper is always installed; with a null listener, download starts are ignored.
        super.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    @Override
    public void handleFileChooserResult(int requestCode, Intent data) {
        fileChooser.handleFileChooserResult(requestCode, data);
    }

    @Override
    public boolean handleLongClick() {
        final WebView.HitTestResult hitTestResult = getHitTestResult();
        // Only image hits, plain or inside a link, offer saving. Returning false leaves the long
        // press unhandled.
        if (hitTestResult == null || (hitTestResult.getType() != HitTestResult.IMAGE_TYPE
                && hitTestResult.getType() != HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        // The dialog asks first; nothing is saved unless the user confirms.
        AlertDialog2 alertDialog2 = new AlertDialog2(getContext()).build();
        alertDialog2.setTitle("提示");
        alertDialog2.setMessage("保存图片到本地");
        alertDialog2.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For image hits, getExtra holds the image url.
                final String url = hitTestResult.getExtra();
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The file name is a hash of the url, so the same image url always gives
                        // the same file name.
                        String fileName = AnalyticsLabelHelper.hash(url) + ".png";
                        final boolean success = BitmapUtils.saveImageFromSource(getContext(), url, fileName);
                        // Saving runs off the main thread; post returns to the view's thread
                        // before the toast is shown.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext().getApplicationContext(),
                                        success ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        alertDialog2.setNegativeButton("取消", null);
        alertDialog2.show();
        return true;
    }

    class WebChromeClientProxy extends WebChromeClient {
        private WebViewContract mWebView;

        WebChromeClientProxy(WebViewContract webView) {
            this.mWebView = webView;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // When the listener handles the alert, confirming the JsResult releases the page's
            // blocked alert() call. Otherwise the default dialog runs.
            if (chromeProxy != null && chromeProxy.onJsAlert(mWebView, url, message)) {
                result.confirm();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeProxy != null) {
                chromeProxy.onReceivedTitle(mWebView, title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeProxy != null) {
                chromeProxy.onProgressChanged(mWebView, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            AlertDialog2 locationDialog = new AlertDialog2(getContext()).build();
            locationDialog.setTitle("提示");
            locationDialog.setMessage(origin + " 请求获取您的位置");
            locationDialog.setPositiveButton("允许", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third argument, false, means the choice is not kept, so the page is
                    // asked again next time.
                    callback.invoke(origin, true, false);
                }
            });
            locationDialog.setNegativeButton("拒绝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                }
            });
            locationDialog.show();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Hands the system's Uri[] callback to the helper, which answers it from
            // handleFileChooserResult.
            return fileChooser.onShowFileChooser(webView.getContext(), filePathCallback, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (fullScreenCtrl != null) {
                fullScreenCtrl.enterFullScreen(view, callback);
            } else {
                // Without a controller, the custom view is declined at once so the page does not
                // stay in a fullscreen state.
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            // Leaving fullscreen does nothing when there is no controller.
            if (fullScreenCtrl != null) {
                fullScreenCtrl.exitFullScreen();
            }
        }
    }

    /**
     * Forwards client events after the default handling. With no clientProxy,
     * shouldOverrideUrlLoading returns false and the WebView loads the url itself.
     */
    class WebViewClientAdapter extends WebViewClient {
        private WebViewContract webView;

        WebViewClientAdapter(WebViewContract webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return clientProxy != null && clientProxy.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload turns into the string one, so listeners see a single
            // form.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // super runs first and the listener second, the same for each load event below.
            super.onPageStarted(view, url, favicon);
            if (clientProxy != null) {
                clientProxy.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (clientProxy != null) {
                clientProxy.onPageFinished(webView, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (clientProxy != null) {
                clientProxy.onLoadResource(webView, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (clientProxy != null) {
                clientProxy.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }
    }

    public ScrollFlingDetector getGestureProxy() {
        if (gestureProxy == null) {
            // Built on first use; scrolling, touch and setOnGestureChangeListener all share this
            // one instance.
            gestureProxy = new ScrollFlingDetector(getContext());
        }
        return gestureProxy;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The detector sees each scroll change before the WebView handles it.
        getGestureProxy().onScroll(x, y, oldx, oldy);
        super.onScrollChanged(x, y, oldx, oldy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that the detector consumes is not passed on to the WebView.
        return getGestureProxy().onTouch(event) || super.onTouchEvent(event);
    }
}
