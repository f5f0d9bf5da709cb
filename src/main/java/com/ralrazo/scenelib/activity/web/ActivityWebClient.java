/*
 * Routes the links a web page tries to open, and passes page events on to the hosting screen.
 * shouldOverrideUrlLoading first runs interceptUrl, which itself handles close links, links that
 * carry a cAct value, intent links and market links. Any other link goes to the
 * BrowserEventListener, which may still take it over. Listeners are set after construction, and
 * while a listener is null its callbacks are skipped. Intents start through startSafely, so a
 * failed launch is printed and dropped instead of thrown.
 */
package com.ralrazo.scenelib.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.scenelib.activity.view.BrowserEventListener;
import com.ralrazo.scenelib.activity.view.CloseListener;
import com.ralrazo.scenelib.activity.view.PageEventListener;
import com.ralrazo.scenelib.activity.view.WebViewContract;
import com.ralrazo.utils.IntentUtil;
import com.dragon.mobomarket.download.core.DownloadInitializer;
import com.nd.calendar.net.http.HttpRequest;

/**
 * 网页内的链接分发: action://close 关闭页面, 带cAct的链接交给JumpUrlControl,
 * intent:/market: 交给系统, 其余交给页面的BrowserEventListener
 */
public class ActivityWebClient implements PageEventListener {
    private static final String ACTION_CLOSE = "action://close";

    private Activity activity;
    private String url;
    private String srcUrl;
    private CloseListener closeListener;
    private BrowserEventListener browserListener;

    public ActivityWebClient(Activity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setBrowserEventListener(BrowserEventListener listener) {
        this.browserListener = listener;
    }

    /**
     * @return 链接已被处理, 网页不再加载它
     */
    public boolean interceptUrl(WebViewContract webView, String url) {
        // An empty or null link is left to the WebView (false). This also keeps toLowerCase below
        // from failing on null.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        // The link is always consumed, even when no close listener is registered, so the WebView
        // never tries to load this scheme.
        if (lower.startsWith(ACTION_CLOSE)) {
            if (closeListener != null) {
                closeListener.onClose();
            }
            return true;
        }
        // 页面自身的地址(如登录后的重新加载, 参数相同)在本页加载, 不当作跳转
        if (JumpUrlControl.getCActParam(new HttpRequest(url)) != -1 && !isOwnPage(webView, url)) {
            // The link counts as handled even when resolveIntent gives null, so the page does not
            // navigate to it.
            Intent intent = JumpUrlControl.resolveIntent(activity, url);
            if (intent != null) {
                startSafely(activity, intent);
            }
            return true;
        }
        // Intent links are parsed from the original string, not the lower-cased copy. A link that
        // parses to null is still swallowed.
        if (IntentUtil.isIntentUrl(url)) {
            Intent intent = IntentUtil.parseIntent(activity, url);
            if (intent != null) {
                startSafely(activity, intent);
            }
            return true;
        }
        if (lower.startsWith("market:")) {
            // market: links go straight to ACTION_VIEW. Because the context here is an Activity,
            // startSafely adds no NEW_TASK flag.
            startSafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    /**
     * True when the WebView's current page and the link are the same address after both are
     * reduced by withoutSignInParams. With no WebView or no current page it is false, so the link
     * is treated as a jump.
     */
    private static boolean isOwnPage(WebViewContract webView, String url) {
        String page = webView == null ? null : webView.getUrl();
        return page != null && withoutSignInParams(page).equals(withoutSignInParams(url));
    }

    /**
     * 去掉 #片段、登录后重新加载加上的参数(BaseJavaScript.setEventsUrlParam)和带登录打开时加上的 Sdktype(appendSessionId)后的地址
     */
    private static String withoutSignInParams(String url) {
        // The fragment is split off first, so a #anchor never makes two otherwise equal addresses
        // differ. Both spellings of sdktype are listed so either form is dropped.
        HttpRequest request = new HttpRequest(url.split("#")[0]);
        for (String key : new String[] { "sdktype", "Sdktype", "timestamp", "token", "sessionid", "checkcode" }) {
            request.removeParam(key);
        }
        return request.getUrl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewContract webView, String url) {
        // Once interceptUrl takes a link, the browser listener never hears of it, not even through
        // onUrlVisited.
        if (interceptUrl(webView, url)) {
            return true;
        }
        if (browserListener != null) {
            // onUrlVisited fires for every link that reaches here, whether or not the listener
            // then takes it over.
            browserListener.onUrlVisited(webView, url);
            if (browserListener.shouldOverrideUrl(webView, url)) {
                // 页面接手了链接: 网页链接由这里加载, 其他(如action://share)不加载
                if (url.toLowerCase().startsWith("http")) {
                    webView.loadUrl(url);
                }
                return true;
            }
        }
        // Returning false lets the WebView load the link itself.
        return false;
    }

    @Override
    public void onPageStarted(WebViewContract webView, String url, Bitmap favicon) {
        if (browserListener != null) {
            browserListener.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebViewContract webView, String url) {
        if (browserListener != null) {
            browserListener.onPageFinished(webView, url);
            // 页面带有图片列表地址时, 显示跳到图片列表的按钮
            String jumpUrl = url == null ? null : new HttpRequest(url).getParam("jumpUrl");
            // jumpUrl is read from the finished page's own query string. The callback fires only
            // when that value is non-empty, and nothing fires without a browser listener.
            if (!TextUtils.isEmpty(jumpUrl)) {
                browserListener.onJumpUrlFound(jumpUrl);
            }
        }
    }

    /**
     * Resource loads and load errors are accepted from the WebView but trigger nothing.
     */
    @Override
    public void onLoadResource(WebViewContract webView, String url) {
    }

    @Override
    public void onReceivedError(WebViewContract webView, int errorCode, String description, String failingUrl) {
    }

    /**
     * 网页中的下载: 安装包交给下载模块, 其他文件交给系统
     */
    public static void handleDownload(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.toLowerCase().contains(".apk")) {
            downloadApp(url, context);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is added here because the caller may pass a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startSafely(context, intent);
        }
    }

    public static void downloadApp(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            // Empty links are also ignored here, because this public method can be called without
            // going through handleDownload.
            DownloadInitializer.startDownload(url, context, true);
        }
    }

    private static void startSafely(Context context, Intent intent) {
        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws. Any exception, such as no app able to handle the intent, is
            // printed and dropped.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
