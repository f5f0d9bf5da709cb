/*
 * Exposes methods that page JavaScript can call to log in, share content, and download or open
 * apps, and routes the resulting page loads back into the hosting web view. URL loads requested
 * from any thread become messages on messageHandler, which runs on the thread that built this
 * object. loadUrl lets the ActivityWebClient intercept the URL first, while refresh loads it
 * directly. Login reloads rebuild the current URL with the parameters from setEventsUrlParam, so
 * the page gets a fresh timestamp, token, session id and checkcode each time. The web view and URL
 * handler given to the constructor are used by all of these paths.
 */
package com.ralrazo.scenelib.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu91.account.login.model.AccountInfo;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.scenelib.activity.view.WebViewContract;
import com.ralrazo.scenelib.manager.SceneMsgManager;
import com.ralrazo.sync.AccountManager;
import com.nd.android.snsshare.ChannelProvider;
import com.nd.android.snsshare.ShareChannel;
import com.nd.android.snsshare.SharePopupWindow;
import com.nd.android.snsshare.ShareContent;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.net.http.HttpRequest;
import com.nd.calendar.util.AnalyticsLabelHelper;

public class BaseJavaScript implements JavaScriptIFC {

    protected WebViewContract webView;
    private ActivityWebClient urlHandler;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that constructs
     * this object, and bridge methods run off that thread, so page loads are funneled through it.
     * what 0 offers the URL to urlHandler.interceptUrl and loads it only when it is not
     * intercepted and not empty; what 1 loads it unconditionally.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (!urlHandler.interceptUrl(webView, msg.obj.toString())) {
                        String url = msg.obj.toString();
                        if(!TextUtils.isEmpty(url)){
                            webView.loadUrl(url);
                        }
                    }
                    break;
                case 1:
                    webView.loadUrl(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    public BaseJavaScript(WebViewContract webView, ActivityWebClient urlHandler) {
        this.webView = webView;
        this.urlHandler = urlHandler;
    }

    /**
     * Queued rather than loaded directly so the web view is touched only from the handler's
     * thread; the URL may still be consumed by urlHandler and never loaded.
     */
    public void loadUrl(String obj) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    @SuppressLint("ShowToast")
    public void showToast(String msg) {
        // A null message is ignored instead of shown.
        if (msg != null) {
            Toast.makeText(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same queueing as loadUrl but with what 1, which skips interception, so the given URL is
     * always loaded.
     */
    public void refresh(String loadUrl) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = loadUrl;
        messageHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void HdLogin() {
        final Context context = webView.getContext();
        // The current page is reloaded with freshly signed parameters either after a successful
        // login or at once when a user is already logged in; a failed login leaves the page
        // unchanged.
        if(!AccountManager.isLoggedIn()){
            AccountManager.login(context,new AccountManager.LoginCallback() {
                @Override
                public void success(AccountInfo user, boolean othersUserData) {
                    String requestUrl = webView.getUrl();
                    reload(webView.getContext(), requestUrl);
                    showToast("登录成功");
                }

                @Override
                public void fail(int i) {

                }
            });
        }else{
            reload(context, webView.getUrl());
            showToast("已登录");
        }
    }

    /**
     * Rebuilds the URL through HttpRequest so setEventsUrlParam can append its parameters, then
     * goes through loadUrl, where the interceptor sees it first.
     */
    private void reload(Context context, String loadUrl) {
        HttpRequest request = new HttpRequest(loadUrl);
        setEventsUrlParam(request, context);
        loadUrl(request.toString());
    }

    public static void setEventsUrlParam(HttpRequest request, Context context) {
        request.addParam("sdktype", String.valueOf(1));
        // This one time value feeds both the timestamp parameter and the checkcode digest below,
        // so the sent timestamp is exactly the one hashed into the checkcode.
        long time = System.currentTimeMillis();
        request.addParam("timestamp", time + "");
        //token
        request.addParam("token", SceneMsgManager.getInstance().getToken());
        //sessionID
        if (AccountManager.getCurrentUser() != null) {
            request.addParam("sessionid", AccountManager.getSessionId());
        } else {
            // With no current user the sessionid parameter is still sent, just empty.
            request.addParam("sessionid", "");
        }
        //checkCode
        String checkcode = AnalyticsLabelHelper.digest(AppConfig2.SIGN_SECRET + "4" + AppConfig2.VERSION_NAME + Analytics.getChannel(context) + "20000105" + time + "YOUR_CHECKCODE_SALT", false);
        // The checkcode digests the app secret, fixed parts, version name, channel and the
        // timestamp above in that order, so changing any piece or the order changes the value.
        request.addParam("checkcode", checkcode);
    }

    @JavascriptInterface
    public void HdShare(int type, String title, String desc, String link, String icon) {
        Context context = webView.getContext();
        ShareContent content = ShareContent.create(title, desc, icon, link);
        ShareChannel.ShareCallback mShareCallback = new ShareChannel.ShareCallback() {
            @Override
            public void onDone() {
            }
        };
        // The provider is initialised before any channel is requested below.
        ChannelProvider.init(context);
        // type 0 opens the share popup; 1 to 5 go straight to one channel and do nothing when the
        // provider returns no channel; any other value opens the popup with share id 1. The
        // callback is empty, so completion is not reported back to the page.
        switch (type) {
            case 0:
                SharePopupWindow.showForContent(webView.getView(), content);
                break;
            case 1:
                ShareChannel shareChannel = ChannelProvider.getWechatFriendChannel(context);
                if(shareChannel != null) {
                    shareChannel.shareWithContent(content, mShareCallback);
                }
                break;
            case 2:
                ShareChannel wechatCircleShareChannel = ChannelProvider.getWechatTimelineChannel(context);
                if(wechatCircleShareChannel != null) {
                    wechatCircleShareChannel.shareWithContent(content, mShareCallback);
                }
                break;
            case 3:
                ShareChannel weiboShareChannel = ChannelProvider.getWeiboChannel(context);
                if(weiboShareChannel != null) {
                    weiboShareChannel.shareWithContent(content, mShareCallback);
                }
                break;
            case 4:
                ShareChannel qzoneShareChannel = ChannelProvider.getQzoneChannel(context);
                if(qzoneShareChannel != null) {
                    qzoneShareChannel.shareWithContent(content, mShareCallback);
                }
                break;
            case 5:
                ShareChannel qqShareChannel = ChannelProvider.getQqChannel(context);
                if(qqShareChannel != null) {
                    qqShareChannel.shareWithContent(content, mShareCallback);
                }
                break;
            default:
                SharePopupWindow popupWindow = SharePopupWindow.showForContent(webView.getView(), content);
                popupWindow.setShareId(1);
                break;
        }
    }

    @JavascriptInterface
    public void HdDownApp(String pkname, String version, String appid, String apkname, final String url) {
        Context context = webView.getContext();
        HttpRequest request = new HttpRequest(url);
        // Only when the URL's parsed parameter equals 9 is it resolved to an intent and opened
        // with the submit extra; every other URL goes to the downloader.
        if(JumpUrlControl.getCActParam(request) == 9){
            Intent intent = JumpUrlControl.resolveIntent(context,url);
            if(intent != null){
                intent.putExtra("submit", true);
                // Android requires NEW_TASK when starting an activity from a context that may not
                // be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }else {
            Log.i("BaseJavaScript","downUrl ="+url);
            ActivityWebClient.downloadApp(url, context);
        }
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. Any failure, such as no matching app,
     * is printed and swallowed, so the caller gets no signal.
     */
    public void startActivity(String url) {
        try {
            Context context = webView.getContext();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
