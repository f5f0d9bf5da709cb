/*
 * Shows a web page in a full-screen activity and wires a title bar, a back/forward/refresh/home
 * toolbar, sharing and JavaScript bridges around it. onCreate reads the launch extras, may rewrite
 * the URL (session id, zodiac target), binds views and picks either the layout's SystemWebView or
 * an X5WebView inflated from a stub. That choice is stored in browserView, which every navigation,
 * lifecycle and state-saving method then uses, so initWebView must run before any of them. An
 * ActivityWebClient reports page events back here to keep the buttons and the title in step.
 * Several exit paths finish the activity and, unless forceClose is set or the main or welcome
 * activity is running, start the intent from CalendarApp.getWelcomeIntent.
 */
package com.ralrazo.scenelib.activity.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.Accessibility.activity.LockTipOperationActivity;
import com.ralrazo.UI.Accessibility.service.MyAccessibility;
import com.ralrazo.UI.Accessibility.util.AccessibilityChecker;
import com.ralrazo.UI.Accessibility.util.AccessibilityLauncher;
import com.ralrazo.UI.AppConfig;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.UIWelcome;
import com.ralrazo.UI.news.PinterestListActivity;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.helper.PermissionAnalytics;
import com.ralrazo.scenelib.activity.view.BrowserEventListener;
import com.ralrazo.scenelib.activity.view.CloseListener;
import com.ralrazo.scenelib.activity.view.DownloadStartListener;
import com.ralrazo.scenelib.activity.view.PageEventListener;
import com.ralrazo.scenelib.activity.view.SystemWebView;
import com.ralrazo.scenelib.activity.view.WebViewContract;
import com.ralrazo.scenelib.activity.view.X5WebView;
import com.ralrazo.scenelib.customeview.ExpandableLinearLayout;
import com.ralrazo.sync.AccountManager;
import com.ralrazo.utils.DisplayUtils;
import com.ralrazo.utils.IntentUtil;
import com.ralrazo.utils.UrlBuilder;
import com.peltaren.calendar.UI.huangli.d.ZodiacSelectPopup;
import com.peltaren.calendar.UI.huangli.zodiac.Zodiac;
import com.nd.android.snsshare.SharePopupWindow;
import com.nd.calendar.util.ChannelHelper;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.util.ConnectionUtils;
import com.nd.calendar.net.http.HttpRequest;
import com.nd.calendar.util.AnalyticsLabelHelper;
import com.nd.calendar.util.StatusBarUtil;

import java.net.URLDecoder;
import java.util.Stack;

public class WebViewActivityForJS extends Activity implements View.OnClickListener, View.OnLongClickListener {
    private PreferenceHelper prefs = null;
    /**
     * Holds titles pushed by onPageFinished on KitKat and later; goBack pops the top entry and
     * shows it unless localTitle is set.
     */
    private Stack<String> titleHistory = new Stack<String>();
    /**
     * Starts at 0 and becomes delayShort 500 ms after the accessibility guide is launched;
     * ServerConnectedReceiver acts only once it equals delayShort.
     */
    public int guideDelay = 0;
    public final int delayShort = 3000;
    public final int delayLong = 4000;
    /**
     * Read from the "ActCode" extra: 21 shows the bottom guide layout and 264 turns on zodiac
     * mode.
     */
    private int actCode;
    private int type;
    private String srcUrl;
    private String channelId;
    /**
     * When true, closing never starts the welcome intent, even if no other app screen is alive.
     */
    private boolean forceClose;
    /**
     * When true, titles reported by the page never replace the title text; the title chosen in
     * onCreate stays.
     */
    private boolean localTitle;
    private String navColor;
    /**
     * The current page URL: the launch URL plus session id, possibly rewritten by initZodiacView
     * and replaced by shouldOverrideUrl for URLs containing "shareType". Sharing and the offline
     * retry read it.
     */
    private String title, url, assistState;
    /**
     * Set only in initWebView to whichever engine was chosen; it is null before that call.
     */
    private WebViewContract browserView;
    private SystemWebView systemWebView;
    private X5WebView x5WebView;
    /**
     * Cleared after the first inflate so the stub is inflated at most once.
     */
    private ViewStub x5Stub;
    private PageEventListener webClientProxy;
    /**
     * Created only for the system engine, so it stays null in the X5WebView branch and onKeyDown
     * checks for that.
     */
    private VideoFullScreenController fullScreenCtrl;
    private RelativeLayout bottomLayout;
    private Button bottomButton;
    protected ImageView backButton, forwardButton;
    private ImageView refreshButton;
    private ImageView homeButton;
    private ImageView shareButton;
    private ProgressBar progressBar;
    private TextView titleText;
    /**
     * Copied from url only when a network is available; stays null after an offline start until
     * the retry succeeds.
     */
    String homeUrl;
    /**
     * Chooses between stopLoading and reload when the refresh button is pressed.
     */
    private boolean loading;
    private View errorLayout;
    private TextView errorText;
    /**
     * Registered in onCreate and set to null after unregistering in onDestroy, so it is
     * unregistered at most once.
     */
    private ServerConnectedReceiver serverReceiver = new ServerConnectedReceiver();
    ExpandableLinearLayout titleBar;
    ExpandableLinearLayout toolbar;
    private String browser;

    private View zodiacView;

    //去掉 act/sact 参数后重新加载页面
    private Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Uses the url field as it is when the message is handled, not when it was posted.
            HttpRequest request = new HttpRequest(url);
            request.removeParam("act");
            request.removeParam("sact");
            browserView.loadUrl(request.toString());
        }
    };

    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initZodiacView and bindViews look up their views.
        setContentView(R.layout.common_webview_js);
        StatusBarUtil.setColor(WebViewActivityForJS.this, ContextCompat.getColor(WebViewActivityForJS.this, R.color.main_orange));

        prefs = PreferenceHelper.getInstance(this.getApplicationContext());
        // Every read below goes through getExtras(), so the launching intent must carry an extras
        // bundle.
        actCode = getIntent().getExtras().getInt("ActCode");
        url = appendSessionId(getIntent().getExtras().getString("URL"));
        type = getIntent().getExtras().getInt("TYPE");
        title = getIntent().getExtras().getString("TITLE");
        localTitle = getIntent().getExtras().getBoolean("LOCAL_TITLE");
        srcUrl = appendSessionId(getIntent().getExtras().getString("srcUrl"));
        // A content value of 3 makes the back button walk the web history and hides the toolbar.
        content = getIntent().getExtras().getInt("content", 0);
        forceClose = getIntent().getExtras().getBoolean("FORCE_CLOSE", false);
        browser = getIntent().getExtras().getString("browser");
        videoDecode = getIntent().getExtras().getString("videoDecode");
        navColor = getIntent().getExtras().getString("navColor");
        assistState = prefs.getString("widget_open_assist", "");

        // Runs before bindViews and initWebView because it rewrites url, which bindViews checks
        // for "infoFrom" and initWebView loads as homeUrl.
        if(isZodiacMode()){
            initZodiacView();
        }

        bindViews();

        // Must follow bindViews, since it uses systemWebView, x5Stub and the error views bound
        // there.
        initWebView(savedInstanceState);

        registerServerReceiver();

        //分享按钮可见性
        try {
            // Any exception here is swallowed, so channelId can stay null and later analytics
            // calls receive null.
            shareButton.setVisibility(hasShareEntry() ? View.VISIBLE : View.GONE);
            channelId = ChannelHelper.getChannel();
        } catch (Exception e) {
        }

        //显示页面标题.
        HttpRequest request = new HttpRequest();
        // The title comes first from a "title" query parameter, then from the TITLE extra; if both
        // are empty the layout's own text stays.
        request.setUrl(url);
        String titleStr = request.getParam("title");
        if (titleStr == null) {
            titleStr = "";
        } else {
            // The parameter is URL-decoded, so "title=A%20B" shows as "A B".
            titleStr = URLDecoder.decode(titleStr);
        }

        if (TextUtils.isEmpty(titleStr)) {
            //如果url没有指定标题， 使用启动页的标题。
            if (!TextUtils.isEmpty(title)) {
                titleStr = title;
            }
        }
        if (!TextUtils.isEmpty(titleStr)) {
            titleText.setText(titleStr);
        }

        // For actCode 21 a toast appears when the stored assist state is empty, an event is
        // recorded and the bottom layout is shown.
        if (actCode == 21) {
            if (TextUtils.isEmpty(assistState)) {
                Toast.makeText(this, "内容获取失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
            Analytics.submitEvent(this, 370017, channelId);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // The proxy is assigned an ActivityWebClient just above, so the instanceof check below
        // holds.
        webClientProxy = new ActivityWebClient(this);
        ((ActivityWebClient) webClientProxy).setUrl(url);

        if (webClientProxy instanceof ActivityWebClient) {
            ActivityWebClient webClient = (ActivityWebClient) webClientProxy;
            webClient.setSrcUrl(srcUrl);

            webClient.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    // Finishing is delayed 400 ms through the web view's message queue.
                    browserView.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebViewActivityForJS.this.finish();
                            if (!forceClose && !UIMainActivity.isRun && !UIWelcome.isAlive) {
                                Intent intent = CalendarApp.getWelcomeIntent(WebViewActivityForJS.this);
                                startActivity(intent);
                            }
                        }
                    }, 400);

                }
            });

            webClient.setBrowserEventListener(new BrowserEventListener() {
                @Override
                public void onUrlVisited(WebViewContract webView, String url) {
                }

                @Override
                public boolean shouldOverrideUrl(WebViewContract webView, String url) {
                    if (url.toLowerCase().contains("action://share")) {
                        shareView(webView.getView());
                    } else if (url.contains("shareType")) {
                        WebViewActivityForJS.this.url = url;
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebViewContract webView, String url, Bitmap favicon) {
                    // An intent URL is parsed and started as an activity, and this activity
                    // finishes only if the start does not throw; a null parse result does nothing.
                    if (IntentUtil.isIntentUrl(url)) {
                        Context context = webView.getContext();
                        Intent intent = IntentUtil.parseIntent(context, url);
                        if (intent != null) {
                            try {
                                context.startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Back and home are enabled as soon as a page starts; onPageFinished then
                        // sets them from the real history.
                        backButton.setEnabled(true);
                        homeButton.setEnabled(true);
                        HttpRequest request = new HttpRequest(url);
                        request.getInt("shareType", 0);
                    }
                }

                @Override
                public void onPageFinished(WebViewContract webView, String url) {
                    if (webView.canGoBack()) {
                        backButton.setEnabled(true);
                        homeButton.setEnabled(true);
                    } else {
                        backButton.setEnabled(false);
                        homeButton.setEnabled(false);
                    }
                    if (webView.canGoForward()) {
                        forwardButton.setEnabled(true);
                    } else {
                        forwardButton.setEnabled(false);
                    }
                    // Below KitKat the page title is never read, so the title from onCreate stays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String t = webView.getTitle();
                        if (titleText != null && !TextUtils.isEmpty(t)) {
                            titleHistory.push(t);
                            if (!localTitle) {
                                titleText.setText(t);
                            }
                        }
                    }
                }

                @Override
                public void onJumpUrlFound(String url) {
                    // When the launching intent sets this flag, the jump link is never shown.
                    boolean from = getIntent().getExtras().getBoolean("is_from_pinterest_list_activity", false);
                    if (!from) {
                        titleText.setVisibility(View.GONE);
                        TextView jumpPinterest = (TextView) findViewById(R.id.jump_pinterest);
                        // The jump URL is stored as the view's tag, which shareClickListener reads
                        // back.
                        jumpPinterest.setTag(url);
                        jumpPinterest.setVisibility(View.VISIBLE);
                        jumpPinterest.setOnClickListener(shareClickListener);
                        // With the share button hidden, the jump label gets a 16dp right margin in
                        // its place.
                        if (shareButton.getVisibility() == View.GONE) {
                            //将分享按钮和h5按钮的间距移到h5合适位置
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) jumpPinterest.getLayoutParams();
                            params.rightMargin = AnalyticsLabelHelper.dip2px(getApplicationContext(), 16);
                            jumpPinterest.setLayoutParams(params);
                        }
                    }
                }

            });
            // The "Android" bridge is added only for the system engine; the "tqweb" bridge from
            // initWebView is added for both.
            if (!"tengxun".equalsIgnoreCase(browser)) {
                BaseJavaScript base = new BaseJavaScript(browserView, webClient);
                browserView.addJavascriptInterface(base, "Android");
            }
        }

        // The proxy is set after all listeners are attached, so the engine gets a fully configured
        // client.
        if (webClientProxy != null) {
            browserView.setWebViewClientProxy(webClientProxy);
        }

        handlePushIntent();
    }

    /**
     * Reloads the URL extra with a fresh session id, without the zodiac rewrite and regardless of
     * the current page.
     */
    public void reloadUrl() {
        if (browserView != null) {
            browserView.loadUrl(appendSessionId(getIntent().getExtras().getString("URL")));
        }
    }

    /**
     * Adds the session parameters only when the URL and the session id are both non-empty and the
     * URL starts with one of the two prefixes; other URLs, including null, come back unchanged.
     */
    private String appendSessionId(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(AccountManager.getSessionId())) {
                if ((url.startsWith("https://tq.weatherapp.example")) || url.startsWith("https://hd.weatherapp.example")) {
                    if (url.indexOf("?") != -1) {
                        url = url + "&Sdktype=3&sessionid=" + AccountManager.getSessionId();
                    } else {
                        url = url + "?Sdktype=3&sessionid=" + AccountManager.getSessionId();
                    }
                }
            }
        }
        return url;
    }

    private void initWebView(Bundle savedInstanceState) {
        // The X5WebView branch first destroys and detaches the layout's system web view, then
        // inflates the stub once and uses its web view.
        if ("tengxun".equalsIgnoreCase(browser)) {
            X5WebView.initTbs(getApplicationContext());
            destroyWebView(systemWebView);
            if (x5Stub != null) {
                View inflate = x5Stub.inflate();
                x5WebView = (X5WebView) inflate.findViewById(R.id.x5_webview);
                browserView = x5WebView;
                x5Stub = null;
            }
        } else {
            browserView = systemWebView;
            // The full-screen controller gets the container view and the web view so video can be
            // shown full screen inside the activity.
            fullScreenCtrl = new VideoFullScreenController((ViewGroup) findViewById(R.id.id_webview), browserView.getView(), this);
            systemWebView.setVideoFullScreenCtrl(fullScreenCtrl);
        }
        browserView.getView().setOnLongClickListener(this);
        browserView.addJavascriptInterface(new TqWeb(browserView.getView()), "tqweb");

        //视频解码
        if (!TextUtils.isEmpty(videoDecode)) {
            if (videoDecode.equals("hard")) {
                browserView.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (videoDecode.equals("soft")) {
                browserView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        // Settings are applied after the layer type is chosen and before any page is loaded.
        browserView.initSettings();
        browserView.setDownloadListener(new DownloadStartListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download is handed to ActivityWebClient.handleDownload and the activity then
                // closes.
                ActivityWebClient.handleDownload(url, WebViewActivityForJS.this);
                finish();
            }
        });

        // Offline, the error layer becomes a retry button and nothing is loaded; online, the page
        // loads only on a fresh start, since a recreated activity gets its page back in
        // onRestoreInstanceState.
        if (ConnectionUtils.getActiveNetwork(this) == null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(this);
            errorText.setText(R.string.no_net_error_tip);
        } else {
            errorLayout.setVisibility(View.GONE);
            homeUrl = this.url;
            if (savedInstanceState == null) {
                browserView.loadUrl(homeUrl);
            }
        }
    }

    private int content;
    private String videoDecode;

    private void bindViews() {

        titleText = (TextView) findViewById(R.id.title_txt);
        systemWebView = (SystemWebView) findViewById(R.id.sys_webview);
        x5Stub = (ViewStub) findViewById(R.id.vs_x5_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        backButton = (ImageView) findViewById(R.id.browser_backward);
        forwardButton = (ImageView) findViewById(R.id.browser_forward);
        refreshButton = (ImageView) findViewById(R.id.browser_refresh);
        homeButton = (ImageView) findViewById(R.id.browser_home);
        titleBar = (ExpandableLinearLayout) findViewById(com.felink.ad.R.id.title);
        // The title bar and toolbar get their full heights of 50dp and 42dp, converted to pixels.
        titleBar.setOriginalHeight(AnalyticsLabelHelper.dip2px( 50));
        toolbar = (ExpandableLinearLayout) findViewById(R.id.toolbar);
        toolbar.setOriginalHeight(AnalyticsLabelHelper.dip2px(42));

        //居家防盗浮层
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomButton = (Button) findViewById(R.id.btn);
        bottomButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        //首页，后退不可用
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        homeButton.setEnabled(false);

        errorLayout = findViewById(R.id.error_layout);
        errorText = (TextView) findViewById(R.id.error_text);

        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        // The toolbar is hidden when the URL contains "infoFrom" or content is 3.
        if (this.url.contains("infoFrom") || content == 3) {
            toolbar.setVisibility(View.GONE);
        }
        TextView btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // content 3 shows a back arrow and any other value a close icon; setCompoundDrawables
        // needs the bounds set first, so they are set to the drawable's minimum size.
        int resId = content == 3 ? R.drawable.back_new : R.drawable.btn_white_close;
        Drawable d = getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        btnBack.setCompoundDrawables(d, null, null, null);
        btnBack.setCompoundDrawablePadding(DensityUtil.dip2px(5));

        // A color such as "#FF8800" tints the title bar; an unparseable string throws, is logged,
        // and the default background stays.
        if (!TextUtils.isEmpty(navColor)) {
            try {
                int color = Color.parseColor(navColor);
                titleBar.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Screens whose scale is above 1.3 get 14sp title text, others 16sp.
        float scale = DisplayUtils.getScale(this.getApplicationContext());
        if (scale > 1.3F) {
            titleText.setTextSize(14);
        } else {
            titleText.setTextSize(16);
        }
    }


    /**
     * Sends a permission event when the "submit" extra is set and a separate event for the widget
     * guide flag; any exception is logged and ignored so onCreate finishes.
     */
    private void handlePushIntent() {

        try {
            if (getIntent().getBooleanExtra("submit", false)) {
                int type = getIntent().getIntExtra("push_type", 0);
                String label = getIntent().getStringExtra("push_label");
                PermissionAnalytics.reportPermissionEvent(WebViewActivityForJS.this, type, label);
            }
            if (getIntent().getBooleanExtra("WIDGET_STAGNATION_SHOW_GUIDE_EVENT", false)) {
                Analytics.submitEvent(WebViewActivityForJS.this, 370013);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // With content 3 the button first walks the web history; otherwise it closes at
                // once and may start the welcome screen.
                if (content == 3) {
                    onBack();
                } else {
                    finish();
                    if (!forceClose && !UIMainActivity.isRun && !UIWelcome.isAlive) {
                        Intent intent = CalendarApp.getWelcomeIntent(this);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.error_layout:
                // The retry checks the network again; while still offline the error layer stays,
                // otherwise it loads url and stores it as homeUrl.
                if (ConnectionUtils.getActiveNetwork(this) == null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setOnClickListener(this);
                    errorText.setText(R.string.no_net_error_tip);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    homeUrl = this.url;
                    if (homeUrl != null) {
                        browserView.loadUrl(homeUrl);
                    }
                }
                break;
            case R.id.share:
                Analytics.submitEventForNew(this, UserActionNew.WEBVIEW_SHARE);
                shareView(v);
                break;
            case R.id.browser_backward:
                goBack();
                break;
            case R.id.browser_forward:
                goForward();
                break;
            case R.id.browser_refresh:
                // The same button stops a load in progress and otherwise reloads the page.
                if (loading) {
                    browserView.stopLoading();
                } else {
                    browserView.reload();
                }
                break;
            case R.id.browser_home:
                // Home reloads homeUrl and disables itself until onPageStarted enables it again.
                if (homeUrl != null)
                    browserView.loadUrl(homeUrl);
                homeButton.setEnabled(false);
                break;
            case R.id.btn:
                openAccessibilityGuide();
                Analytics.submitEvent(this, 370016, channelId);
                break;
            // This view exists only when initZodiacView has inflated the zodiac bar.
            case R.id.iv_zodiac_change:
                showZodiacPicker();
                break;
        }
    }

    /**
     * Shares the current url with any "sessionid" parameter removed, so the shared link does not
     * carry the session.
     */
    private void shareView(View v) {
        String shareUrl = this.url;
        HttpRequest request = new HttpRequest(shareUrl);
        if (request.hasParam("sessionid")) {
            request.removeParam("sessionid");
            shareUrl = request.toString();
        }
        SharePopupWindow.showForUrl(v, shareUrl);
    }

    private void openAccessibilityGuide() {
        // 安卓版本不低于16才检测无障碍服务开启状态
        if (Build.VERSION.SDK_INT >= 16) {
            // Nothing happens when the service is already on; otherwise the service screen opens
            // and the tip activity follows 500 ms later.
            if (!AccessibilityChecker.isEnabled(this)) {
                try {
                    MyAccessibility.launch(this);
                    Handler mHander = new Handler();
                    mHander.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(WebViewActivityForJS.this, LockTipOperationActivity.class);
                            intent.putExtra("MOBILE_PHONE_SYSTEM_TYPE", 700);
                            AccessibilityLauncher.launch(WebViewActivityForJS.this, intent);
                            guideDelay = delayShort;
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * In zodiac mode back always closes; otherwise it goes back in the web history if it can, and
     * only then closes and may start the welcome screen.
     */
    private void onBack() {
        if (isZodiacMode()) {
            finish();
            return;
        }
        if (goBack()) return;
        finish();
        if (!forceClose && !UIMainActivity.isRun && !UIWelcome.isAlive) {
            Intent intent = CalendarApp.getWelcomeIntent(this);
            startActivity(intent);
        }
    }

    /**
     * Returns true when it navigated back; it hides the progress bar, enables forward, and sets
     * back from what history remains.
     */
    private boolean goBack() {
        if (browserView.canGoBack()) {
            progressBar.setVisibility(View.GONE);
            browserView.goBack();
            forwardButton.setEnabled(true);
            if (browserView.canGoBack()) {
                backButton.setEnabled(true);
            } else {
                backButton.setEnabled(false);
            }
            if (!titleHistory.isEmpty()) {
                String t = titleHistory.pop();
                if (!localTitle) {
                    titleText.setText(t);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of goBack: returns true when it navigated forward and updates both buttons to match.
     */
    private boolean goForward() {
        if (browserView.canGoForward()) {
            progressBar.setVisibility(View.GONE);
            browserView.goForward();
            backButton.setEnabled(true);
            if (browserView.canGoForward()) {
                forwardButton.setEnabled(true);

            } else {
                forwardButton.setEnabled(false);
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves video full screen if it is active; only if not does it run onBack.
            // The back key is consumed in both cases, and other keys go to the default handling.
            if (fullScreenCtrl == null || !fullScreenCtrl.exitFullScreen()) {
                onBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a String tag starting with "http" in any case opens the list activity, which
            // gets the URL and navColor; this activity then closes.
            if (v.getTag() != null && v.getTag() instanceof String) {
                String shareUrl = ((String) v.getTag());
                if (shareUrl.toLowerCase().startsWith("http")) {
                    Analytics.submitEvent(WebViewActivityForJS.this, 470013);
                    Intent intent = new Intent(WebViewActivityForJS.this, PinterestListActivity.class);
                    intent.putExtra(PinterestListActivity.EXTRA_URL, shareUrl);
                    intent.putExtra("navColor", navColor);
                    startActivity(intent);
                    WebViewActivityForJS.this.finish();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Unregistering is wrapped so an exception from the receiver is logged and does not stop
        // the web view from being destroyed.
        try {
            if (serverReceiver != null) {
                unregisterReceiver(serverReceiver);
                serverReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        destroyWebView(browserView);

        super.onDestroy();
    }

    /**
     * Removes the web view from its FrameLayout container when there is one, then destroys it;
     * initWebView also uses this to drop the unused system engine.
     */
    private void destroyWebView(WebViewContract webView) {
        FrameLayout webViewLayer = (FrameLayout) findViewById(R.id.layout);
        if (webViewLayer != null) {
            webViewLayer.removeView(webView.getView());
        }
        webView.destroy();
    }

    private void registerServerReceiver() {
        if (serverReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("OneKeySetAdapter.ACTION_SERVER_CONNECTED");
            registerReceiver(serverReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (browserView != null) {
            browserView.onResume();
        }
        // The close receiver is registered in onResume and unregistered in onPause, so the
        // "js_request_close_activity" broadcast closes the activity only while it is resumed.
        IntentFilter intentFilter = new IntentFilter("js_request_close_activity");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browserView != null) {
            browserView.onPause();
        }
        unregisterReceiver(closeReceiver);
    }

    @Override
    public boolean onLongClick(View v) {
        // With no web view the long click is not consumed; otherwise the engine decides.
        return (browserView == null) ? false : browserView.handleLongClick();
    }

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WebViewActivityForJS.this.finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result to the web view so a pending file chooser gets the picked file.
        browserView.handleFileChooserResult(requestCode, intent);
    }

    private boolean hasShareEntry() {
        HttpRequest request = new HttpRequest(url);
        // "shareType=2" turns sharing on; a missing parameter counts as 0 and turns it off, as
        // does the DISABLE_SHARE setting.
        int shareCount = request.getInt("shareType", 0);
        return shareCount > 0 && !AppConfig.GetInstance().DISABLE_SHARE;
    }

    private class ServerConnectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String serverConnected = "OneKeySetAdapter.ACTION_SERVER_CONNECTED";
            // Ignores other actions, and checks the accessibility state only after
            // openAccessibilityGuide has set guideDelay.
            if (serverConnected.equals(intent.getAction())) {
                try {
                    if (delayShort == guideDelay) {
                        AccessibilityChecker.isEnabled(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    ;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears the full-screen window flag and landscape sets it, so landscape video
        // fills the screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;

            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Chooses the engine by identity with browserView; the X5WebView branch expects x5WebView
        // to be set.
        if (systemWebView == browserView) {
            systemWebView.saveState(outState);
        } else {
            x5WebView.saveState(outState);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores into the same engine that saved the state, since the page is not loaded again
        // in initWebView on recreation.
        if (systemWebView == browserView) {
            systemWebView.restoreState(savedInstanceState);
        } else {
            x5WebView.restoreState(savedInstanceState);
        }
    }

    /**
     * Inflates the zodiac bar, hides its name label, shows the icon for the stored target index
     * and writes that zodiac's name into the URL's "target" parameter.
     */
    private void initZodiacView() {
        zodiacView = ((ViewStub) findViewById(R.id.zodiac_change)).inflate();

        ImageView zodiacChange = (ImageView) zodiacView.findViewById(R.id.iv_zodiac_change);
        zodiacChange.setOnClickListener(this);
        zodiacChange.setImageResource(R.drawable.icon_white_zodiac_change);

        View zodiacName = zodiacView.findViewById(R.id.tv_zodiac_name);
        zodiacName.setVisibility(View.GONE);

        int index = Zodiac.getTargetIndex();
        updateZodiacIcon(index);
        url = UrlBuilder.replaceParam(url, "target", Zodiac.getName(index));
    }

    private void showZodiacPicker() {
        // The popup reports the picked index to changeZodiac.
        ZodiacSelectPopup.show(browserView.getView(), index -> changeZodiac(index));
    }

    /**
     * Stores the new index, updates the icon and reloads homeUrl with the new "target", so the
     * page reached by navigation is replaced by the home page for that zodiac.
     */
    private void changeZodiac(int index) {
        Zodiac.setTargetIndex(index);
        updateZodiacIcon(index);
        String url = UrlBuilder.replaceParam(homeUrl, "target", Zodiac.getName(index));
        browserView.loadUrl(url);
    }

    private void updateZodiacIcon(int index) {
        // Does nothing unless the zodiac bar has been inflated.
        if (zodiacView != null) {
            ImageView zodiacIcon = (ImageView) zodiacView.findViewById(R.id.iv_zodiac_icon);
            zodiacIcon.setImageResource(Zodiac.getIconRes(index));
        }
    }

    private boolean isZodiacMode() {
        return actCode == 264;
    }

}
