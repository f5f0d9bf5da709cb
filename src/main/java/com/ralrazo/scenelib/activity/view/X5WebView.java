/*
 * A Tencent X5 web view that implements WebViewContract. initSettings configures the engine and
 * installs two inner clients, WebViewClientAdapter and WebChromeClientProxy. These clients pass
 * page, title, progress and alert events to the PageEventListener and ChromeEventListener fields,
 * with this view as the contract instance, and send file-chooser calls to one FileChooserHelper.
 * The proxies are read when each event fires, so they may be set before or after initSettings.
 * Without initSettings they are never called. Scroll changes and touches feed a lazily created
 * ScrollFlingDetector, which reports flings to a GestureListener.
 */
package com.ralrazo.scenelib.activity.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.utils.BitmapUtils;
import com.jalveDex.commonDialog.AlertDialog2;
import com.felink.common.test.TestConfig;
import com.felink.common.thread.ThreadUtil;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.AnalyticsLabelHelper;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * X5内核实现的WebView
 */
public class X5WebView extends com.tencent.smtt.sdk.WebView implements WebViewContract {
    /**
     * Used by every file-chooser callback and by handleFileChooserResult, so the activity result
     * reaches the helper that opened the chooser.
     */
    private FileChooserHelper fileChooser = new FileChooserHelper();
    /**
     * Read on each page event; while null, only the engine's default handling runs.
     */
    private PageEventListener clientProxy;
    /**
     * Read on each title, progress and alert event; while null, only the engine's defaults run.
     */
    private ChromeEventListener chromeProxy;
    /**
     * Created on first use by getGestureProxy; go through that method rather than the field.
     */
    private ScrollFlingDetector gestureProxy;
    /**
     * Filled on the first initSettings call and reused after that.
     */
    private PreferenceHelper prefs;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> map, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, map, privateBrowsing);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void initSettings() {
        // Remote content debugging is turned on only above API 19.
        if (Build.VERSION.SDK_INT > 19) {
            setWebContentsDebuggingEnabled(true);
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        Context context = getContext();
        Context appContext;
        // Falls back to the app-wide context when the view has none, so the preference lookup and
        // geolocation path still resolve.
        if (context == null) {
            appContext = CalendarApp.appContext;
        } else {
            appContext = context.getApplicationContext();
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        webSettings.setGeolocationEnabled(true);//开启 Geolocation 功能
        webSettings.setSavePassword(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDisplayZoomControls(false);
        // No size cap is placed on the app cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        if (prefs == null) {
            prefs = PreferenceHelper.getInstance(appContext);
        }
        // When the stored "web_SetCahcheMode" flag is true, caching is turned off; otherwise the
        // engine's default cache mode stays.
        if (prefs.getBoolean("web_SetCahcheMode", false)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Geolocation permission data is kept under the app's private "database" directory.
        webSettings.setGeolocationDatabasePath(appContext.getDir("database",
            Context.MODE_PRIVATE).getPath());
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        requestFocus();
        // Both clients wrap this view, so listeners receive it as a WebViewContract rather than
        // the raw X5 view.
        setWebViewClient(new WebViewClientAdapter(this));
        setWebChromeClient(new WebChromeClientProxy(this));
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void setWebViewClientProxy(PageEventListener proxy) {
        this.clientProxy = proxy;
    }

    public void setOnGestureChangeListener(GestureListener listener) {
        // Creates the detector if needed, so a listener set before any scroll is kept.
        getGestureProxy().setListener(listener);
    }

    @Override
    public void setDownloadListener(final DownloadStartListener listener) {
        // A wrapper is installed even for a null listener; it then ignores downloads.
        super.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    if (listener != null) {
                        listener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
                            contentLength);
                    }
                }
            });
    }

    public void setWebChromeClientProxy(ChromeEventListener proxy) {
        this.chromeProxy = proxy;
    }

    @Override
    public void handleFileChooserResult(int requestCode, Intent data) {
        fileChooser.handleFileChooserResult(requestCode, data);
    }

    /**
     * Forwards chrome events to chromeProxy, handles geolocation prompts with a dialog, and hands
     * file-chooser calls to fileChooser with the host context.
     */
    class WebChromeClientProxy extends com.tencent.smtt.sdk.WebChromeClient {
        private WebViewContract mWebView;

        public WebChromeClientProxy(WebViewContract webView) {
            this.mWebView = webView;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            final boolean result2;
            // The alert counts as handled only when the proxy returns true; the JS result is then
            // confirmed here so the page's script continues, otherwise the engine's default alert
            // runs.
            if (chromeProxy != null && chromeProxy.onJsAlert(mWebView, url, message)) {
                result.confirm();
                result2 = true;
            } else {
                result2 = super.onJsAlert(view, url, message, result);
            }
            return result2;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (chromeProxy != null) {
                // The proxy is notified before the base class on each title and progress event.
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
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The user's choice is passed to the callback with retain false, so the engine does
            // not keep the permission for later requests.
            AlertDialog2 geoDialog = new AlertDialog2(getContext()).build();
            geoDialog.setTitle("提示");
            geoDialog.setMessage(origin + " 请求获取您的位置信息");
            geoDialog.setPositiveButton("允许", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, true, false);
                }
            });
            geoDialog.setNegativeButton("拒绝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                }
            });
            geoDialog.show();
        }

        public void showFileChooser(ValueCallback<String[]> valueCallback, String acceptType, boolean capture) {
            fileChooser.showFileChooser(mWebView.getContext(), valueCallback, acceptType, capture);
        }

        public void showFileChooser(ValueCallback<String[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            fileChooser.showFileChooser(mWebView.getContext(), valueCallback, fileChooserParams);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileChooser.openFileChooser(mWebView.getContext(), uploadMsg, acceptType);
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileChooser.openFileChooser(mWebView.getContext(), uploadMsg, acceptType, capture);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // The X5 callback is cast to the platform ValueCallback type, and the chooser params
            // are passed as null.
            return fileChooser.onShowFileChooser(webView.getContext(), (ValueCallback) filePathCallback,
                (android.webkit.WebChromeClient.FileChooserParams) null);
        }
    }

    @Override
    public boolean handleLongClick() {
        // Only a long press on an image or an image link is handled. A confirm dialog offers to
        // save it, and true is returned so the caller can treat the press as consumed; any other
        // target returns false.
        final WebView.HitTestResult hitTestResult = getHitTestResult();
        if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE ||
            hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog2 alertDialog2 = new AlertDialog2(getContext()).build();
            alertDialog2.setTitle("提示");
            alertDialog2.setMessage("保存图片到本地");
            alertDialog2.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image URL is taken from the hit result when the user confirms.
                    final String url = hitTestResult.getExtra();
                    ThreadUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The file name is a hash of the URL plus ".png", so saving the same
                            // URL again gives the same name.
                            String fileName = AnalyticsLabelHelper.hash(url) + ".png";
                            // Saving runs off the UI thread; the outcome is posted back to the
                            // view's thread to show the toast.
                            final boolean success = BitmapUtils.saveImageFromSource(getContext(), url, fileName);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        Toast.makeText(getContext().getApplicationContext(),
                                            "保存成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext().getApplicationContext(),
                                            "保存失败", Toast.LENGTH_SHORT).show();
                                    }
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
        return false;
    }

    /**
     * Passes page-level events to clientProxy, with the wrapped contract view in place of the X5
     * view.
     */
    class WebViewClientAdapter extends WebViewClient {
        private WebViewContract webView;

        public WebViewClientAdapter(WebViewContract webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // Loading is overridden only when the proxy returns true; otherwise the engine's
            // default decision applies.
            if (clientProxy != null && clientProxy.shouldOverrideUrlLoading(webView, url)) {
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On page start, finish, resource load and error, the base class runs first and then
            // the proxy is notified.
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

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            // Any SSL error cancels the request, and clientProxy is not told.
            handler.cancel();
        }
    }

    /**
     * Lazily creates the detector with this view's context, so scroll and touch callbacks always
     * have one.
     */
    public ScrollFlingDetector getGestureProxy() {
        if (gestureProxy == null) {
            gestureProxy = new ScrollFlingDetector(getContext());
        }
        return gestureProxy;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The detector sees each scroll position before the base class handles it.
        getGestureProxy().onScroll(x, y, oldx, oldy);
        super.onScrollChanged(x, y, oldx, oldy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's onTouch always returns false, so super.onTouchEvent runs for every event;
        // the detector only tracks down, up and cancel.
        return getGestureProxy().onTouch(event) || super.onTouchEvent(event);
    }

    /**
     * 初始化X5内核
     */
    public static void initTbs(Context context) {
        // Runs only while the X5 core is not yet initialized: it sets the private class-loader
        // option and starts PreLoadX5Service.
        if (!QbSdk.isTbsCoreInited()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("use_private_classloader", true);
            QbSdk.initTbsSettings(map);
            context.startService(new Intent(context, PreLoadX5Service.class));
        }
        // The toast appears whenever the test config is enabled, whether or not initialization
        // ran.
        if (TestConfig.getInstance().isEnabled()) {
            Toast.makeText(context.getApplicationContext(), "使用腾讯浏览器", Toast.LENGTH_LONG).show();
        }
    }
}
