/*
 * Hosts the app's main screen as a tab activity with four tab pages and a bottom radio bar that
 * stands in for the tab widgets, and turns launch, widget, notification and broadcast commands
 * into tab switches or started pages. Tab changes go one way: setCurrentTabByTag checks a radio
 * button, onCheckedChanged moves the tab host and may post a refresh event, and the tab host then
 * calls onTabChanged. Actions that arrive with an intent are stored in mWidgetAction and applied
 * by analyticsUserAction or onResume, which clear it so each is applied once. Startup also
 * registers broadcast receivers, runs background config, push, permission and update checks, and
 * starts a 15-minute push poll through mHandler; onDestroy undoes the receivers and queued
 * messages.
 */
package com.ralrazo.UI;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.CommData.UpgradeInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.CalendarManager;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.Control.ResourceControl;
import com.ralrazo.Ctrl.CustomTabHost;
import com.ralrazo.UI.baidu.assistant.model.AssistantUpdateInfo;
import com.ralrazo.UI.baidu.push.NotificationStyleHelper;
import com.ralrazo.UI.baidu.push.PushScheduler;
import com.ralrazo.UI.information.InformationListActivity;
import com.ralrazo.UI.information.InformationListTabActivity;
import com.ralrazo.UI.information.SohuInformationActivity;
import com.ralrazo.UI.news.NewsCache;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.UI.tools.FloatViewManager;
import com.ralrazo.UI.tools.JumpActionHelper;
import com.ralrazo.UI.weather.WeatherManager;
import com.ralrazo.UI.weather.UIWeatherHomeAty;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.Widget.calendar.CalWidgetProvider;
import com.ralrazo.Widget.WidgetServiceManager;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.Widget.skin.SkinList;
import com.ralrazo.helper.LoadingImageManager;
import com.ralrazo.helper.NotificationHelper;
import com.ralrazo.helper.PermissionAnalytics;
import com.ralrazo.helper.PermissionManager;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.helper.SkinManager;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.sync.AccountManager;
import com.ralrazo.sync.VideoPaperHelper;
import com.ralrazo.jni.WatchDogService;
import com.ralrazo.request.ConfigInfoRequest.ConfigInfoRequest;
import com.ralrazo.request.ConfigInfoRequest.ConfigInfoRequestParams;
import com.ralrazo.request.ConfigInfoRequest.ConfigInfoResult;
import com.ralrazo.scenelib.activity.SceneActivity;
import com.ralrazo.scenelib.data.SceneDataStore;
import com.ralrazo.scenelib.data.SceneMsgSender;
import com.ralrazo.scenelib.manager.SceneMsgManager;
import com.ralrazo.scenelib.manager.type.SceneMsgType;
import com.ralrazo.scenelib.model.msg.SceneMsgResult;
import com.ralrazo.utils.DisplayUtils;
import com.ralrazo.utils.image.ImageLoader;
import com.peltaren.calendar.UI.almanac.AlmanacActivity;
import com.peltaren.calendar.UI.huangli.HuangliActivity;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.c.TextEvent;
import com.peltaren.calendar.UI.moreservice.MoreServiceActivity;
import com.peltaren.calendar.holder.StringHolder;
import com.dragon.mobomarket.download.core.DownloadInitializer;
import com.dragon.mobomarket.download.common.DownloadPaths;
import com.felink.common.thread.ThreadUtil;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.util.ConnectionUtils;
import com.nd.calendar.util.AnalyticsLabelHelper;
import com.nd.calendar.util.ConfigReader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the radio bar and the tab host report back to this class:
 * radio checks become tab switches in onCheckedChanged, and tab host changes reach onTabChanged.
 */
@SuppressLint("NewApi")
public class UIMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener {

    /**
     * Preference key for a one-time flag; processNotificationPermission sets it after its first
     * run so the notification guide is offered at most once per install.
     */
    public static final String NOTIFICATION_PERMISSION_REQUEST = "NOTIFICATION_PERMISSION_REQUEST"; // 通知权限已请求过

    /**
     * Every launch action below starts with this prefix, which is how analyticsUserAction
     * recognises a tab command; showTabInter matches with startsWith, so an action may carry extra
     * text after the known name.
     */
    public static final String ACT_TAG = "show_";
    public static final String ACT_SHOW_WEATHER = ACT_TAG + "weather";// 打开15日天气
    public static final String ACT_SHOW_HULI = ACT_TAG + "huli";
    public static final String ACT_SHOW_CALENDAR = ACT_TAG + "calendar";
    public static final String ACT_SHOW_MORE = ACT_TAG + "more";
    public static final String ACT_SHOW_NOTIFY_CITY = ACT_TAG + "notify_city";// 通知栏跳转
    public static final String ACT_SHOW_CIRCLE = ACT_TAG + "circle";//圈子
    public static final String ACT_INFORMATION = ACT_TAG + "information";// 咨询
    public static final String ACT_SDK_DONWLOAD = ACT_TAG + "sdk_download";
    public static final String ACT_SHOW_FIRST_CITY = ACT_TAG + "first_city";
    public static final String ACT_SHOW_PERSON_FORTUNE = ACT_TAG + "person_fortune"; // 个人运势
    public static final String ACT_SCENE_CAMERA = ACT_TAG + "scene_camera";
    /**
     * Suffix flags checked with endsWith on first-city actions, e.g. ACT_SHOW_FIRST_CITY followed
     * by ACT_FLAG_SHOW_TOMORROW sets the tomorrow flag before the weather page opens.
     */
    public static final String ACT_FLAG_SHOW_WARNING = "warning";
    public static final String ACT_FLAG_SHOW_TOMORROW = "tomorrow"; // 明天的天气
    /**
     * Broadcast action registered in onCreate; the receiver switches to the information tab when
     * it arrives.
     */
    public static final String SWITCH_FIND_TAB = "switch_find_tab";

    /**
     * Tags serve both as tab host spec tags and as the text of each tab indicator; TAB_DEFAULT
     * holds the same value as TAB_HUANGLI.
     */
    public static final String TAB_DEFAULT = "Huangli";// 默认启动界面
    public static final String TAB_INFORMATION = "Information";
    public static final String TAB_HUANGLI = "Huangli";// 首页
    public static final String TAB_ALMANAC = "Almanac";// 日历
    public static final String TAB_MORE = "More";
    /**
     * 10 × 60 × 1000 = 600000 ms; checkTabRefresh only posts a refresh event when a tab is
     * selected more than this long after its last recorded refresh.
     */
    public static final int TAB_REFRESH_TIME = 10 * 60 * 1000;//标签页面主动刷新时长，超出该时间间隔时，点击该标签页面将刷新

    /**
     * Message codes handled by mHandler; onDestroy removes each of them from the queue.
     */
    static final int MSG_NEW_FLAG = 200;
    static final int MSG_UPDATE = 300;
    static final int MSG_UPDATE_NEW = 301;
    static final int MSG_CHECK_APP_STATE = 400;
    static final int MSG_CHECK_FORCE_UPDATE = 500;//当日不用检查新版本

    static final int MSG_CHECK_SCENE_MSG = 600; // 周边消息通知
    static final int MSG_CHECK_NEW_SCENE = 700; // 是否有新的周边内容
    static final int MSG_START_PUSH_FUNCTION = 800;

    /**
     * Static run flag: true from onCreate, false again in onDestroy or when a second back press
     * closes the activity.
     */
    public static boolean isRun = false;

    private static String AppPackageName;

    public static Context mCtx;

    /**
     * Left margin in dp shared by the badge views built in getNewFlagView, getMsgFlagView and
     * getNewSceneView.
     */
    public static final int FLAG_MARGIN_LEFT = 16;

    /**
     * 发现Tab上显示红点标志
     */
    public static final boolean IS_SHOW_RED_DOT = true;

    private int mCurrThemeType = 1;
    private int mImgId = 0;

    private String tabId;

    private RadioGroup mBottomTabGroup;

    private CustomTabHost mTabHost;
    /**
     * A non-null value means an action is still pending; onResume treats any pending action as
     * coming from a widget and clears it after applying.
     */
    private String mWidgetAction = null;// 记录要跳转到的页面,先记录,onresume根据参数处理
    /**
     * Cleared in onResume once the pending action has been handled, so the next intent can open
     * the weather page again.
     */
    private boolean mWeatherStarted = false;// 本次指令已打开天气页(onNewIntent 的 showTab 与随后 onResume 是同一指令)

    private CalendarManager m_caleMgr = null;
    private final String TAG_PARAM = "tab_tag";

    private Toast mToast;
    /**
     * Double-back state: 0 means the next back press only shows a toast, 1 means the next back
     * press closes the activity.
     */
    private int backCount = 0;
    /**
     * Set by toRefreshWidget and consumed by refreshWidget, which does one full widget refresh and
     * then falls back to cache refreshes.
     */
    private boolean mbRefreshWidget = false;

    /**
     * 第一次运行进入
     */
    private boolean isFirstRun = true;

    private Bitmap fuzzyBitmap;
    private Bitmap bitmap;

    private NotificationHelper notificationHelper;
    private Context mAppContext;
    private PreferenceHelper mConfigHelper;

    /**
     * 咨询页
     */
    private Intent SohuInfomationIntent;
    /**
     * Font scale seen at creation; onResume compares the current scale against it and recreates
     * the activity when the user changed it.
     */
    private float oldFontSize = 1.0f;
    public static final int BG_ALPHA = 0x7f;

    /**
     * Tab tag to the time in ms of its last refresh; filled on first selection and updated
     * whenever a refresh event is posted.
     */
    private final HashMap<String, Long> tabRefreshTimestamp = new HashMap<>();

    /**
     * Order matters here: shared managers and config are set up first, the window feature is
     * requested before setContentView, tabs are built before receivers and commands are handled,
     * and slower work goes to background threads at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scale is read before it is applied so onResume has a baseline to detect a later font
        // size change.
        oldFontSize = DisplayUtils.getScale(this);

        // Reapplies the stored scale to this activity's resources so its layouts use the current
        // font setting.
        DisplayUtils.setScale(this, DisplayUtils.getScale(this));

        // 初始化帐号
        AccountManager.init(this.getApplicationContext());
        VideoPaperHelper.init(this.getApplicationContext());

        // App-wide open hook runs before any tab content is created.
        AppConfig.GetInstance().onOpenApp(this);

        WidgetUpdater.onAppOpen(getApplicationContext());

        // 设置状态标记,以便其他处理
        isRun = true;

        mAppContext = this.getApplicationContext();
        //添加下载的service
        DownloadInitializer.init(mAppContext);
        m_caleMgr = AdControl.getManager(this);

        mConfigHelper = PreferenceHelper.getInstance(mAppContext);

        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Translucent status bar only on builds where PreferenceHelper reports support.
        if (PreferenceHelper.isTranslucentStatusSupported()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.main_activity);

        Intent intent = getIntent();

        // The main_activity layout must supply a CustomTabHost, or this cast fails.
        mTabHost = (CustomTabHost) getTabHost();

        // Builds the tabs and picks the starting tab; this happens before ConfigInitializer runs,
        // so getDefaultStartTabTag reads the "Begin" value as it stands at this point.
        initActivity(savedInstanceState, mCurrThemeType);

        ConfigInitializer.initDefaults(mConfigHelper);
        ConfigInitializer.upgradeSettings(mConfigHelper);
        ConfigInitializer.applySettings(mConfigHelper);

        // One receiver covers nine actions; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FLUSH_CONFIG);
        filter.addAction(ACTION_SHOW_NOCITY_THEME);
        filter.addAction(SHOW_DYNAMIC);
        filter.addAction(SHOW_DYNAMIC_AND_BITMAP);
        filter.addAction(SHOW_LOCAL_BITMAP);
        filter.addAction(SHOW_SERVER_BITMAP);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(APP_DOWNLOADED);
        filter.addAction(SWITCH_FIND_TAB);
        registerReceiver(myBroadcastReceiver, filter);

        // PACKAGE_ADDED comes with a package: data URI, and a filter without a data scheme would
        // not match it, so it needs its own filter and receiver.
        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction(APP_INSTALLED);
        appFilter.addDataScheme("package");
        registerReceiver(appAddBroadcastReceiver, appFilter);

        // IS_SHOW_RED_DOT is a compile-time constant that is true, so showTipFlag always runs
        // here.
        if(IS_SHOW_RED_DOT){//如果发现Tab需要显示红点则显示 ，显示逻辑在showTipFlag()
            showTipFlag();
        }

        if (intent != null) {
            JumpToWeb(intent);
        }

        // Drops any weather data cached by an earlier session so the weather pages reload it.
        if (WeatherManager.getInstance(this.getApplicationContext()).cachedData != null) {
            WeatherManager.getInstance(this.getApplicationContext()).cachedData = null;
        }

        // tabId is filled only if the tab host already called onTabChanged during initActivity;
        // this repeats that handling for the current tab.
        if (!TextUtils.isEmpty(tabId))
            onTabChanged(tabId);

        // Runs the remaining startup work (launch intent analytics, widget refresh, watchdog, push
        // polling) off the main thread.
        ThreadUtil.execute(delayActionRunnable);

        // Permission prompt result leads, one second later, to the one-time notification guide.
        processPermission();

        Reporter.getInstance().reportAlive();

        // Push registration is started on every creation of this activity.
        initPush();

        // Remote switches and ad ids are fetched last; their result arrives asynchronously through
        // the listener below.
        requestSysConfig();

    }

    /**
     * Fetches remote config in the background and copies ad switches, ad ids and card flags into
     * local preferences; any exception from the deep result path, such as a missing node, is
     * caught and printed.
     */
    private void requestSysConfig(){
        ConfigInfoRequest request = new ConfigInfoRequest();
        request.requestBackground(new ConfigInfoRequestParams(), new ConfigInfoRequest.ConfigInfoOnResponseListener() {
            @Override
            public void onRequestSuccess(ConfigInfoResult configInfoResult) {
                try {

                    // Only a result with code 0 is stored; other codes leave every saved value
                    // unchanged.
                    if (configInfoResult.code == 0) {
                        PrefsUtil.put("KEY_ENABLE_LOAD_AD",configInfoResult.response.result.huangli.adLoading.enabled);
                        String markPopupId = configInfoResult.response.result.huangli.adPopup.felinkAdPid;
                        String festivalAdId = configInfoResult.response.result.huangli.adFestival.felinkAdPid;
                        String toolbannerId = configInfoResult.response.result.huangli.adToolBanner.felinkAdPid;
                        // Popup ad id, fetch URL and daily count are saved; the last two go into
                        // PreferenceHelper and are committed at once.
                        PrefsUtil.put("KEY_POPUP_ADID", markPopupId);
                        // 弹窗广告：地址和每天的次数，天气页打开时载入
                        mConfigHelper.putString(ComDataDef.ConfigSet.CONFIG_KEY_POP_AD_URL, configInfoResult.response.result.huangli.adPopup.fetchUrl);
                        mConfigHelper.putInt(ComDataDef.ConfigSet.CONFIG_KEY_POP_AD_COUNT, configInfoResult.response.result.huangli.adPopup.count);
                        mConfigHelper.commit();
                        // The cached banner id and card flag are read before lines below overwrite
                        // them, so the comparison sees the old values.
                        String toolbannerCacheId = PrefsUtil.get("KEY_ADTOOLBANNER_ADID", "");
                        boolean screngxiaoEnable = PrefsUtil.get("KEY_SHENGXIAO_CARD_VISIBLE", false);

                        PrefsUtil.put("KEY_FESTIVAL_ADID", festivalAdId);
                        PrefsUtil.put("KEY_ADTOOLBANNER_ADID", toolbannerId);
                        PrefsUtil.put("KEY_SHENGXIAO_CARD_VISIBLE", configInfoResult.response.result.huangli.shengxiaoCard);
                        PrefsUtil.put("KEY_OPEN_SOURCE_PROTOCOL",  configInfoResult.response.result.huangli.openSource.fetchUrl);
                        // Posts a refresh for the first tab only when the banner id or card
                        // visibility changed, e.g. cached id "" and new id "a" differ, so the
                        // event is posted; same id and same flag post nothing.
                        if (!TextUtils.equals(toolbannerCacheId, toolbannerId) || screngxiaoEnable != configInfoResult.response.result.huangli.shengxiaoCard) {
                            //  emit  tab refresh  event
                            EventBus.getDefault().post(new StringHolder(TAB_HUANGLI));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed request only logs; previously stored values stay in effect.
            @Override
            public void onRequestFail(ConfigInfoResult configInfoResult) {

                android.util.Log.d("requestSysConfig","onRequestFail:" );

            }
        });
    }

    /**
     * Registers this device with the push SDK; success and failure are only logged, and the token
     * is read on a worker thread.
     */
    private void initPush(){
        // Allows the push SDK to use other push channels besides its own.
        XGPushConfig.enableOtherPush(getApplicationContext(),true);
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        // Token lookup runs through ThreadUtil so it does not block onCreate.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                XGPushConfig.getToken(UIMainActivity.this);
            }
        });

    }

    /**
     * 处理通知权限，只请求一次
     */
    private void processNotificationPermission(boolean newPlan) {

        // The flag is written whether or not the guide was shown, so the check runs only on the
        // first call; if notifications are already on, nothing is shown and the flag is still set.
        if (!PrefsUtil.get(NOTIFICATION_PERMISSION_REQUEST, false)) {
            if (!NotificationStyleHelper.areNotificationsEnabled(this))
                NotificationStyleHelper.showNotificationGuide(this);
            PrefsUtil.put(NOTIFICATION_PERMISSION_REQUEST, true);
        }
    }

    /**
     * Handles a launch intent's action and extras: widget taps are reported, tab commands are
     * applied right away, and the push step report is sent when requested. The tab branches act on
     * mWidgetAction, which onNewIntent sets to the same action, and clear it so onResume does not
     * apply it again; when run from delayActionRunnable the field is already null and those calls
     * do nothing.
     */
    private void analyticsUserAction(String action, Bundle extras) {
        // 记录用户从桌面来到的记录
        if (action != null && extras != null) {
            // The two widget checks use contains and come before the generic prefix test, so a
            // calendar widget action is reported rather than routed through showTab.
            if (action.contains(ACT_SHOW_CALENDAR + CalWidgetProvider.ACTION_FLAG_91DESK)) {
                WidgetUpdater.reportAdClick(this, 11);
                Analytics.submitEvent(this, 420003);
            } else if (action.contains(ACT_SHOW_CALENDAR + CalWidgetProvider.ACTION_FLAG_YHOME)) {
                WidgetUpdater.reportAdClick(this, 11);
                Analytics.submitEvent(this, 420103);
            } else if (action.contains(ACT_SHOW_NOTIFY_CITY)) {
                // Notification-city commands are not treated as widget actions, so isFromWidget is
                // false.
                showTabInter(mWidgetAction, false);
                mWidgetAction = null;
            } else if (action.startsWith(ACT_TAG)) {
                showTab(mWidgetAction);
                mWidgetAction = null;
            }
            // Bundle.getBoolean returns false when "submit" is missing, so the permission step is
            // reported only when the sender set it.
            boolean submit = extras.getBoolean("submit");
            if (submit) {
                PermissionAnalytics.reportPermissionStep(this, extras.getInt("push_item_type", 0));
            }
        } else if (action == null && extras == null) {
            //直接进入首页
            if (mTabHost.getCurrentTabTag() != TAB_DEFAULT)
                setCurrentTabByTag(TAB_DEFAULT);
        } else if (!TextUtils.isEmpty(action) && "show_first_city".equals(action)) {
            // Reached only when the action is non-empty but there are no extras; the first branch
            // needs both and the second needs neither.
            setCurrentTabByTag(TAB_ALMANAC);
        }
    }

    /**
     * Registered from the main thread, so onReceive runs there and may touch views and tab state
     * directly; each action is matched with equals.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equals(ACTION_FLUSH_CONFIG)) {
                // Pairs with flushConfig: other components send the flush action after changing
                // settings, and the helper here reloads them.
                mConfigHelper.reload();
            } else if (action != null && (action.equals(ACTION_SHOW_NOCITY_THEME))) {
                showNoCityTheme(intent);

            } else if (action != null && (action.equals(SHOW_DYNAMIC))) {
                showDynamic(intent);

            } else if (action != null && (action.equals(SHOW_DYNAMIC_AND_BITMAP))) {
                showAll(intent);

            } else if (action != null && (action.equals(SHOW_SERVER_BITMAP))) {
                //显示服务器图片
                showServerBitmap(intent);

            } else if (action != null && (action.equals(SHOW_LOCAL_BITMAP))) {
                //显示本地图片
                showLocalBitmap(intent);

            } else if (action != null && (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))) {
                // Sent when system dialogs close, such as on a home press; the almanac cache is
                // reset and pending news loading is cancelled.
                AlmanacCache.getInstance().reset();
                NewsCache.getInstance().cancel();

            } else if (action != null && action.equals(APP_DOWNLOADED)) {
                //应用下载完成
                doDownloadedAction(intent);

            } else if (action != null && action.equals(SWITCH_FIND_TAB)){
                // Marks the saved intent before switching; onTabChanged later sets the same extra
                // back to false.
                if (SohuInfomationIntent != null) {
                    SohuInfomationIntent.putExtra("ACTION_CALL_onHiddenChanged", true);
                }
                setCurrentTabByTag(TAB_INFORMATION);// 切换到资讯页
            }
        }
    };

    /**
     * Listens for app installs so an ad download that ends in an install can be reported.
     */
    private BroadcastReceiver appAddBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(APP_INSTALLED)) {
                doInstalledAction(intent);
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Applies any action stored by onNewIntent, then refreshes badges, scene messages, analytics
     * session and permission state; a font scale change detected after super.onResume restarts the
     * activity through recreate.
     */
    @Override
    protected void onResume() {
        /** 如传递有参数信息，则展示要显示的界面 */
        boolean isFromWidget = (mWidgetAction != null);
        showTabInter(mWidgetAction, isFromWidget);
        mWidgetAction = null;
        // Reset after the pending action ran so one intent opens the weather page at most once.
        mWeatherStarted = false;
        CommitOperatorLog(mTabHost.getCurrentTabTag());
        checkShowNewFlag();
        // 检查是否有新消息
        checkSceneMsg();
        Analytics.onStartSession(this);
        PermissionManager.getInstance().initPermissions(this);

        super.onResume();
        // 设置的字体大小和原来的不一致，activity重启
        float newFontSize = DisplayUtils.getScale(this);
        // Float compare of the two scales; any difference, e.g. 1.0 to 1.15, stores the new value
        // and recreates the activity.
        if (oldFontSize != newFontSize) {
            oldFontSize = newFontSize;
            UIMainActivity.this.recreate();
        }

    }

    /**
     * Whether permissions are granted, cancelled or confirmed, the notification guide check runs
     * one second later.
     */
    private void processPermission() {
        PermissionManager.getInstance().checkAndRequestPermissions(this, new PermissionManager.PermissionListener() {
            @Override
            public void onGranted() {
                // Posting on the tab host delays the guide by 1000 ms on the main thread so it
                // appears after the permission dialog closes.
                mTabHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processNotificationPermission(true);
                    }
                }, 1000);
            }

            @Override
            public void onCancel() {
                mTabHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processNotificationPermission(true);
                    }
                }, 1000);
            }

            @Override
            public void onConfirm() {
                mTabHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processNotificationPermission(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must be matched by the unregister in onStop; registering twice without it makes EventBus
        // throw.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // When CalendarApp reports it is no longer started, the widgets are refreshed on leaving.
        if (!this.isOurs()) {
            refreshWidget();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab switch requests from other pages arrive here on the main thread; a null tag or the tag
     * already shown is ignored, which avoids a repeat analytics event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeChange(TextEvent th) {
        String tabTag = th.getText();
        if (tabTag != null && !tabTag.equals(mTabHost.getCurrentTabTag())) {
            setCurrentTabByTag(tabTag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onStopSession(this);
    }

    /**
     * Runs before onResume when the activity is reused; the action stored here is either applied
     * at once by analyticsUserAction or left for onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {// 接收到的指令
            // Stored in the field rather than a local so onResume can see it if
            // analyticsUserAction does not consume it.
            mWidgetAction = intent.getAction();
            Bundle bundle = intent.getExtras();
            // With neither action nor extras, and the AppConfig style flag set, the intent is
            // ignored entirely: no analytics, no web jump, and mWidgetAction stays null.
            if (mWidgetAction == null && bundle == null) {
                if (AppConfig.GetInstance().VERSION_FOR_91DESK_CHANGE_STYLE) {
                    return;
                }
            }
            // Tab handling runs before the web jump, so a command intent can switch tabs and also
            // open a page on top.
            analyticsUserAction(mWidgetAction, bundle);
            JumpToWeb(intent);
        }

    }

    /**
     * 跳转到网页
     *
     * @param intent
     */
    private void JumpToWeb(final Intent intent) {
        // Two independent extras: "infoAct" opens a news page and "url" opens a resolved target;
        // an intent with both starts two activities.
        final String infoAct = intent.getStringExtra("infoAct");
        if (infoAct != null && !infoAct.isEmpty()) {
            Intent newIntent = null;
            // A case-insensitive "cact" substring means the value is a jump command resolved by
            // JumpUrlControl; anything else opens the news list with the raw value passed along.
            if (infoAct.toLowerCase().indexOf("cact") != -1) {
                newIntent = JumpUrlControl.resolveIntent(this, infoAct);
            } else {
                newIntent = new Intent(this, InformationListActivity.class);
            }
            if (newIntent != null) {
                newIntent.putExtra("infoAct", infoAct);
                startActivity(newIntent);
            }
        }
        // 通用url跳转处理
        final String jumpUrl = intent.getStringExtra("url");
        // Only a resolvable URL starts an activity and is reported; an unresolvable one is dropped
        // silently.
        if(null!=jumpUrl){
            Intent in = JumpUrlControl.resolveIntent(this,  jumpUrl);
            if(in!=null) {
                startActivity(in);
                // The reported code comes from parsing the same URL again through
                // JumpUrlControl.Action.
                JumpActionHelper.reportAction(this, JumpUrlControl.Action.getAction(jumpUrl).cAct);
            }
        }
    }

    /**
     * Runs once on a ThreadUtil worker: the tab calls reached from analyticsUserAction are safe
     * here because setCurrentTabByTag posts to the UI thread, while the push poll is started by a
     * message handled on the main thread.
     */
    private Runnable delayActionRunnable = new Runnable() {
        @Override
        public void run() {
            checkAppFolder();
            // Reads the launch intent from onCreate, not any later one from onNewIntent.
            Bundle extras = getIntent().getExtras();
            WidgetServiceManager.refreshFromCache(mAppContext);
            String action = getIntent().getAction();
            analyticsUserAction(action, extras);
            //添加对守护进程的开启
            WatchDogService.start(UIMainActivity.this);
            // 每 15 分钟拉一次推送列表
            mHandler.sendEmptyMessage(MSG_START_PUSH_FUNCTION);
        }
    };

    /**
     * Releases shared managers, unregisters both receivers and empties the handler queue; removing
     * MSG_START_PUSH_FUNCTION stops the 15-minute push loop.
     */
    @Override
    protected void onDestroy() {

        isRun = false;

        // Singletons that outlive this activity are told to stop or release here.
        AdSubmitTask.getInstance().cancel();

        FloatViewManager.getInstance().destroy();

        WeatherManager.getInstance(CalendarApp.appContext).release();

        ResourceControl.getInstance(CalendarApp.appContext).release();
        LoadingImageManager.getInstance(CalendarApp.appContext).clear();

        // Receivers are nulled after unregistering so a second pass through this code cannot
        // unregister them again, which would throw.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }

        if (appAddBroadcastReceiver != null) {
            unregisterReceiver(appAddBroadcastReceiver);
            appAddBroadcastReceiver = null;
        }

        mHandler.removeCallbacks(null);

        // Every message code sent through mHandler is removed so no pending update dialog or scene
        // check runs after destruction.
        mHandler.removeMessages(MSG_NEW_FLAG);
        mHandler.removeMessages(MSG_UPDATE);
        mHandler.removeMessages(MSG_UPDATE_NEW);
        mHandler.removeMessages(MSG_CHECK_APP_STATE);
        mHandler.removeMessages(MSG_CHECK_FORCE_UPDATE);
        mHandler.removeMessages(MSG_CHECK_SCENE_MSG);
        mHandler.removeMessages(MSG_CHECK_NEW_SCENE);
        mHandler.removeMessages(MSG_START_PUSH_FUNCTION);

        //清除缓存
        ImageLoader.with(this).cancelAll();
        // Image memory cache is dropped after cancelling loads tied to this activity.
        ImageLoader.clearMemory(this);

        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Two back presses within 2000 ms close the activity; the first only shows a toast. Returning
     * false from either back branch means the event is not passed on, so the default back handling
     * never runs; any exception also returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A playing video consumes the back press first; backCount is set to 1 with no
                // reset scheduled, so the next back press closes the activity.
                if (JZVideoPlayer.backPress()) {
                    backCount = 1;
                    return result;
                }
                // Second press: widgets are refreshed and loading caches stopped before finish,
                // and the toast is cancelled so it does not outlive the activity.
                if (1 == backCount) {
                    refreshWidget();
                    // 取消加载
                    NewsCache.getInstance().cancel();
                    AlmanacCache.getInstance().reset();
                    this.finish();
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    isRun = false;
                    return false;
                } else if (0 == backCount) {

                    // First press shows the exit toast and stores it so a second press can cancel
                    // it.
                    mToast = Toast.makeText(this, "再按一下返回键退出程序！", Toast.LENGTH_SHORT);
                    mToast.show();
                    backCount = 1;
                    // Clears the armed state after 2000 ms, e.g. presses at 0 ms and 2500 ms each
                    // only show the toast.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the UI thread through mHandler.
                            backCount = 0;
                        }
                    }, 2000);
                    return false;
                }
            }
            // Non-back keys and back key-up events go through the normal dispatch.
            result = super.dispatchKeyEvent(event);
        } catch (Exception ee) {
            result = false;
        }
        return result;
    }

    /**
     * Builds a "new" badge for a tab button: centered at the top, 16 dp left and 3 dp top margin,
     * with a fixed id so it can be found later.
     */
    final View getNewFlagView() {
        final ImageView imgFlagView = new ImageView(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // width
                ViewGroup.LayoutParams.WRAP_CONTENT // height
        );
        // CENTER combined with TOP centers horizontally and pins the badge to the top; the left
        // margin then shifts it right of center.
        frameLayoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        // 调整新标志left
        frameLayoutParams.leftMargin = AnalyticsLabelHelper.dipToPx(FLAG_MARGIN_LEFT);
        frameLayoutParams.topMargin = AnalyticsLabelHelper.dipToPx(3);
        // The fixed id lets other code find or remove this badge by id.
        imgFlagView.setId(R.id.tab_new_flag);
        imgFlagView.setImageResource(R.drawable.icon_new_flag);
        imgFlagView.setLayoutParams(frameLayoutParams);
        return imgFlagView;

    }

    public void showNewFlag(final boolean isNew) {

    }

    /**
     * 检查小部件皮肤是否有更新
     */
    private final void checkShowNewFlag() {
        // checkWidgetSkin returns the stored flag at once; a fresh result, if one is fetched,
        // arrives later through MSG_NEW_FLAG.
        showNewFlag(checkWidgetSkin());
    }

    protected void showLocalBitmap(Intent intent) {

    }

    /**
     * Reports an ad install: the installed package name is matched against APK archives in the ad
     * download folder, and the matching archive's sidecar .txt path is reported with code 4.
     */
    protected void doInstalledAction(Intent intent) {
        // The data string has the form "package:<name>", and "package:" is 8 characters, so
        // substring(8) leaves only the package name, e.g. "package:com.a.b" gives "com.a.b".
        String packageName = intent.getDataString().substring(8);
        String adDir = DownloadPaths.ad;
        String desPath = null;
        // If the ad folder does not exist, nothing is reported.
        File fDir = new File(adDir);
        if (fDir.exists()) {
            PackageManager pm = this.getPackageManager();
            File[] files = fDir.listFiles();
            // listFiles returns null on I/O error or when the path is not a folder; an empty array
            // is used then so the loop simply does nothing.
            for (File file : files != null ? files : new File[0]) {
                if (file == null) {
                    continue;
                }
                // Parses each file as an APK without installing it; files that are not valid
                // archives return null and are skipped.
                PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    String pkgName = info.applicationInfo.packageName;
                    // The match uses equals, so the first archive whose package name equals
                    // the installed name is taken.
                    if (pkgName.equals(packageName)) {
                        // The sidecar path is the file name up to its first dot plus ".txt", e.g.
                        // "ad123.apk" gives the ad folder path plus "ad123.txt".
                        String fileName = file.getName();
                        int index = fileName.indexOf(".");
                        desPath = DownloadPaths.ad + fileName.substring(0, index) + ".txt";
                        break;
                    }
                }
            }
            // desPath stays null when no archive matched, so no report is made.
            if (desPath != null && !desPath.isEmpty()) {
                AdClickReporter.report(desPath, 4);
            }
        }
    }

    /**
     * Download completion is reported with code 3 against the path the sender put in the
     * "filepath" extra; a missing or empty path reports nothing.
     */
    protected void doDownloadedAction(Intent intent) {
        String adFlagPath = intent.getStringExtra("filepath");
        if (adFlagPath != null && !adFlagPath.isEmpty()) {
            AdClickReporter.report(adFlagPath, 3);
        }
    }

    protected void showAll(Intent intent) {

    }

    protected void showDynamic(Intent intent) {

    }

    private void doDynamicAction(Intent intent) {

    }

    protected void showServerBitmap(Intent intent) {

    }

    protected void showNoCityTheme(Intent intent) {

    }

    private void showDefaultBackground() {

    }

    /**
     * flush config
     */
    public static final String ACTION_FLUSH_CONFIG = "nd.calendar.share.flush";
    public static final String ACTION_SHOW_NOCITY_THEME = "com.ralrazo.UI.UIMainActivity.MyBroadcastReceiver.nocity";
    public static final String SHOW_DYNAMIC = "com.ralrazo.UI.UIMainActivity.MyBroadcastReceiver.show.dynamic";
    public static final String SHOW_DYNAMIC_AND_BITMAP = "com.ralrazo.UI.UIMainActivity.MyBroadcastReceiver.show.dynamic.and.bitmap";
    public static final String SHOW_LOCAL_BITMAP = "com.ralrazo.UI.UIMainActivity.MyBroadcastReceiver.show.local.bitmap";
    public static final String SHOW_SERVER_BITMAP = "com.ralrazo.UI.UIMainActivity.MyBroadcastReceiver.show.server.bitmap";
    public final static String APP_DOWNLOADED = "com.ralrazo.UI.UIMainActivity.MyBroadcastReceiver.app.downloaded";
    /**
     * System action sent when a package is installed; it is registered with the "package" data
     * scheme in onCreate.
     */
    public final static String APP_INSTALLED = "android.intent.action.PACKAGE_ADDED";

    /**
     * Called by the tab host after each tab switch; records the tag, logs it, updates the
     * first-run flag and marks the saved intent as not hidden.
     */
    @Override
    public void onTabChanged(String tabId) {
        // Stored so onCreate can replay this handling for the tab chosen during initActivity.
        this.tabId = tabId;
        CommitOperatorLog(tabId);

        int bkType = mConfigHelper.get("weather_bk_type", 1);
        // isFirstRun turns false the first time a tab whose tag ends with TAB_HUANGLI is shown
        // while "weather_bk_type" is not 2.
        if (bkType != 2 && tabId.endsWith(TAB_HUANGLI) && isFirstRun && bkType != 2) {
            isFirstRun = false;
        }
        // Resets the extra that the SWITCH_FIND_TAB broadcast set to true.
        if (SohuInfomationIntent != null) {
            SohuInfomationIntent.putExtra("ACTION_CALL_onHiddenChanged", false);
        }


    }

    /**
     * Static entry point for other components to make a running main activity reload its
     * preferences; it uses the application context so any context may be passed.
     */
    public static final void flushConfig(Context ctx) {
        ctx = ctx.getApplicationContext();
        // The broadcast is sent from the application context to the receiver registered in onCreate.
        Intent svc = new Intent(ACTION_FLUSH_CONFIG);
        // setPackage limits delivery to receivers in this app's own package.
        svc.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(svc);
    }

    /**
     * 判断当前主界面是否被打开
     *
     * @return
     */
    public boolean isOurs() {
        // Delegates to the application object's started state.
        return CalendarApp.getInstance().isStarted();
    }

    /**
     * 刷新桌面小部件
     */
    private void refreshWidget() {
        // A full refresh happens once after toRefreshWidget was called; all other calls use the
        // cached refresh.
        if (mbRefreshWidget) {
            mbRefreshWidget = false;
            WidgetServiceManager.refreshWidgets(mAppContext);
        } else {
            WidgetServiceManager.refreshFromCache(mAppContext);
        }
    }

    /**
     * Requests a full widget refresh at the next refreshWidget call, such as on stop or on exit.
     */
    public void toRefreshWidget() {
        mbRefreshWidget = true;
    }

    /**
     * Adds the four tabs, picks the starting tab and only then attaches the radio listener. The
     * starting tab comes from the launch action if there is one, else the tag saved in the
     * instance state, else the "Begin" setting.
     */
    private void initActivity(Bundle savedInstanceState, int themeType) {

        mBottomTabGroup = findViewById(R.id.rg_bottom_tab);

        // 新建标签,并加入到tabHost中
        this.newTabSpec(TAB_HUANGLI, HuangliActivity.class);

        this.newTabSpec(TAB_ALMANAC, AlmanacActivity.class);

        // Information page values are reset before that tab is added.
        mConfigHelper.put("current_information_type", 0);
        mConfigHelper.put("sohu_sdk_is_crash", false);

        this.newTabSpec(TAB_INFORMATION, InformationListTabActivity.class);

        this.newTabSpec(TAB_MORE, MoreServiceActivity.class);

        // 設置TAB状态变化监听
        mTabHost.setOnTabChangedListener(this);

        // A launch action counts as from a widget; it is cleared after use so onResume does not
        // apply it a second time.
        mWidgetAction = getIntent().getAction();
        if (mWidgetAction != null) {
            showTabInter(mWidgetAction, true);
        } else if (savedInstanceState != null) {
            String tabTag = savedInstanceState.getString(TAG_PARAM);
            if (TextUtils.isEmpty(tabTag)) {
                tabTag = getDefaultStartTabTag();
            }
            setCurrentTabByTag(tabTag);// 设置当前要展示的页签
        } else {
            String defTabTag = getDefaultStartTabTag();
            setCurrentTabByTag(defTabTag);// 设置当前要展示的页签
        }

        mWidgetAction = null;

        // The listener is attached only after the initial selection, so the checks made above do
        // not switch the tab host or submit analytics. The next line passes the button chosen
        // above to the listener, which switches the tab host to it.
        mBottomTabGroup.setOnCheckedChangeListener(this);

        onCheckedChanged(mBottomTabGroup, mBottomTabGroup.getCheckedRadioButtonId());

    }

    /**
     * 根据标签名称获取底部按钮id
     *
     * @param name
     * @return
     */
    private int getCheckIdByTabName(String name) {
        // Any name not listed keeps the first tab's button; a null name would throw, since switch
        // on a String calls hashCode.
        int checkId = R.id.rb_huangli;
        switch (name) {
            case TAB_ALMANAC: //日历
                checkId = R.id.rb_almanac;
                break;
            case TAB_HUANGLI:      // 黄历
                checkId = R.id.rb_huangli;
                break;
            case TAB_MORE:
                checkId = R.id.rb_calculate;
                break;
            case TAB_INFORMATION:
                checkId = R.id.rb_info;
                break;
        }

        return checkId;
    }

    /**
     * Does not switch the tab host itself: it checks the matching radio button, whose listener
     * then switches. Wrapped in runOnUiThread so background threads may call it; an unknown tag or
     * a null tab host changes nothing.
     */
    private void setCurrentTabByTag(final String tabTag) {
        if (mTabHost != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checking a button that is already checked does not call the listener, so
                    // reselecting the current tab neither switches nor logs again.
                    if (TAB_HUANGLI.equals(tabTag)) {
                        mBottomTabGroup.check(R.id.rb_huangli);
                    } else if (TAB_ALMANAC.equals(tabTag)) {
                        mBottomTabGroup.check(R.id.rb_almanac);
                    }
                    else if (TAB_INFORMATION.equals(tabTag)) {
                        mBottomTabGroup.check(R.id.rb_info);
                    } else if (TAB_MORE.equals(tabTag)) {
                        mBottomTabGroup.check(R.id.rb_calculate);
                    }
                }
            });
        }
    }

    /**
     * Maps the checked button to a tab tag, submits the tab's analytics event, switches the tab
     * host and then checks whether the tab is due for a refresh.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Starts from the current tag so an unknown id keeps the tab host where it is.
        String tabTag = mTabHost.getCurrentTabTag();
        switch (checkedId) {
            case R.id.rb_huangli:
                tabTag = TAB_HUANGLI;
                Analytics.submitEventForNew(this, UserActionNew.HUANGLI_BOTTOM_TAB);
                break;
            case R.id.rb_almanac:
                tabTag = TAB_ALMANAC;
                Analytics.submitEventForNew(this, UserActionNew.ALMANAC_BOTTOM_TAB);
                break;
            case R.id.rb_info:
                tabTag = TAB_INFORMATION;
                Analytics.submitEventForNew(this, UserActionNew.INFO_BOTTOM_TAB);
                break;
            case R.id.rb_calculate:
                tabTag = TAB_MORE;
                Analytics.submitEventForNew(this, UserActionNew.SERVICE_BOTTOM_TAB);
                break;
        }


        // Tab host switch triggers onTabChanged when the tag differs from the current one.
        mTabHost.setCurrentTabByTag(tabTag);
        // Runs after the switch so the refresh event reaches a page that is already shown.
        checkTabRefresh(tabTag);
    }

    /**
     * 广播告知sdk隐藏或显示
     *
     * @param hide
     */
    private void sohuUserAction(boolean hide) {
        // Broadcasts only when the information type is 1; initActivity stores 0 for it.
        int infoType = mConfigHelper.get("current_information_type", 0);
        if (infoType == 1) {
            Intent intent = new Intent("action.sohuinformation.config");
            intent.putExtra("action.sohuinformation.hide", hide);
            sendBroadcast(intent);
        }
    }

    /**
     * Public form of showTabInter for commands that are not from a widget.
     */
    public void showTab(String action) {
        showTabInter(action, false);
    }

    /** 天气页每个指令只打开一次 */
    private void startWeatherOnce() {
        // Starts the weather page only when not yet started for the current command.
        if (!mWeatherStarted) {
            mWeatherStarted = true;
            startActivity(new Intent(UIMainActivity.this, UIWeatherHomeAty.class));
        }
    }

    /**
     * Maps a command action to a tab by prefix and may open a page on top; a null action does
     * nothing, and a recognised prefix with no tab of its own, or no recognised prefix at all,
     * falls back to the default start tab.
     */
    private void showTabInter(String action, boolean isFromWidget) {
        if (action != null) {
            String curTab = null;
            // Notification city commands also broadcast a city action for listeners elsewhere in
            // the app.
            if (action.startsWith(ACT_SHOW_NOTIFY_CITY)) {// 通知栏
                curTab = TAB_HUANGLI;
                Intent intent = new Intent("com.ralrazo.action.CITY");
                sendBroadcast(intent);
            } else if (action.startsWith(ACT_SHOW_FIRST_CITY)) {
                curTab = TAB_HUANGLI;
                // Static flags on the weather page are set before it starts so it reads them on
                // creation; both can be set by one action only if it ends with both suffixes,
                // which the two constants do not allow.
                if (action.endsWith(ACT_FLAG_SHOW_WARNING)) {
                    UIWeatherHomeAty.isShowWarning = true;
                }
                if (action.endsWith(ACT_FLAG_SHOW_TOMORROW)) {
                    UIWeatherHomeAty.isShowTomorrow = true;
                }
                // City index 0 makes the weather page open on the first city.
                UIWeatherHomeAty.setCityIndex(0);
                startWeatherOnce();
                if (isFromWidget) {// 桌面
                    Analytics.submitEvent(this, 1001, getString(R.string.widget_hot_enter));
                } else {
                    // The static flags are read back here, so the reports reflect their current
                    // values, including any set before this call.
                    if (UIWeatherHomeAty.isShowWarning) {
                        // 预警信息的跳转
                        JumpActionHelper.reportAction(this, 6);
                    }
                    if (UIWeatherHomeAty.isShowTomorrow) {
                        JumpActionHelper.reportAction(this);
                    }
                }
            } else if (action.startsWith(ACT_SHOW_WEATHER)) {
                curTab = TAB_HUANGLI;
                if (isFromWidget) {
                    UIWeatherHomeAty.setFromWidget();
                    Analytics.submitEvent(this, 1001, getString(R.string.widget_hot_enter));
                }
                startWeatherOnce();
            } else if (action.startsWith(ACT_SHOW_MORE)) {
                // The More tab is selected and the scene page is started over it; only non-widget
                // commands are reported.
                curTab = TAB_MORE;
                startActivity(new Intent(UIMainActivity.this, SceneActivity.class));
                if(!isFromWidget) {
                    JumpActionHelper.reportAction(this, 501);
                }
            } else if (action.startsWith(ACT_INFORMATION)) {// 咨询
                curTab = TAB_INFORMATION;
                if(!isFromWidget) {
                    JumpActionHelper.reportAction(this, 609);
                }
            } else if (action.startsWith(ACT_SHOW_HULI) || action.startsWith(ACT_SHOW_PERSON_FORTUNE)) {
                curTab = TAB_HUANGLI;
            } else if (action.startsWith(ACT_SHOW_CALENDAR)) {
                curTab = TAB_ALMANAC;
            } else if (action.startsWith(ACT_SHOW_CIRCLE) || action.startsWith(ACT_SCENE_CAMERA)) {
                curTab = TAB_MORE;
            }
            // Also covers actions that start with the prefix but match no known command.
            if (TextUtils.isEmpty(curTab)) {
                curTab = getDefaultStartTabTag();
            }
            setCurrentTabByTag(curTab);// 设置当前要展示的页签
        }

    }

    /**
     * 添加标签页
     */
    private void newTabSpec(String tag_name, Class<?> ActivityClass) {
        Intent intent;
        // The intent for the information activity class is kept in a field so later broadcasts and
        // tab changes can set extras on it; every other class just gets a fresh intent.
        if (SohuInfomationIntent == null && ActivityClass == SohuInformationActivity.class) {
            intent = new Intent(this, ActivityClass);
            // 设置标志
            SohuInfomationIntent = intent;
        } else {
            intent = new Intent(this, ActivityClass);
        }
        // The tag doubles as the indicator text; the tab host starts the activity from this intent
        // when its tab is first shown.
        mTabHost.addTab(mTabHost.newTabSpec(tag_name).setIndicator(tag_name).setContent(intent));
    }

    private String getDefaultStartTabTag() {

        String tabTag;
        // "Begin" defaults to 1 (almanac); 0 and any value other than 1 or 3 give the first tab
        // and submit the default-entry event, e.g. 2 gives TAB_HUANGLI.
        switch (mConfigHelper.get("Begin", 1)) {

            case 0:
                Analytics.submitEvent(this, 1001, getString(R.string.default_enter));
                tabTag = TAB_HUANGLI;
                break;
            case 1:
                tabTag = TAB_ALMANAC;
                break;
            case 3:
                tabTag = TAB_MORE;
                break;
            default:
                tabTag = TAB_HUANGLI;
                Analytics.submitEvent(this, 1001, getString(R.string.default_enter));
                break;
        }
        return tabTag;
    }

    /**
     * Created as a field during construction on the main thread, so it is bound to the main looper
     * and handleMessage runs on the UI thread; worker threads send results here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall through to super.handleMessage.
            switch (msg.what) {
                case MSG_NEW_FLAG:
                    // The badge decision reads the stored preferences, not msg.arg1, so a new
                    // answer or a new skin either one shows it.
                    boolean isNewAnswer = mConfigHelper.get("has_new_answer", false);
                    boolean newSkin = mConfigHelper.get("widget_skin_new", false);
                    showNewFlag(isNewAnswer || newSkin);
                    break;
                case MSG_UPDATE:
                    try {
                        // arg1 of 1 marks a found new version; any exception, e.g. from a null
                        // msg.obj, is swallowed and no dialog appears.
                        if (msg.arg1 == 1 && ActivityLauncher.canUpdate(UIMainActivity.this)) {// 新版
                            UpgradeInfo mUpdateInfo = (UpgradeInfo) msg.obj;
                            ActivityLauncher.showUpdateDialog(UIMainActivity.this, mUpdateInfo, false, true);
                            //弹出通知栏信息提示升级
                            showUpdate(mUpdateInfo.pulishId, mUpdateInfo.pulishInfo);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case MSG_UPDATE_NEW:
                    try {
                        if (msg.arg1 == 1 && ActivityLauncher.canUpdate(UIMainActivity.this)) {// 新版
                            UpgradeInfo mUpdateInfo = (UpgradeInfo) msg.obj;
                            // 弹出更新提示框
                            Bundle bundle = msg.getData();
                            // CheckUpdate always puts this object in the bundle, so it is expected
                            // non-null here.
                            AssistantUpdateInfo mAssistantInfo = (AssistantUpdateInfo) bundle.getSerializable("updateInfoForBaiduAssistant");
                            if ((mAssistantInfo.getUpdateUrl() == null || TextUtils.isEmpty(mAssistantInfo.getUpdateUrl()))) {
                                ActivityLauncher.showUpdateDialog(UIMainActivity.this, mUpdateInfo, false, true, Boolean.valueOf(false));
                            } else {
                                // With an assistant URL present, only update type 5 uses the
                                // dialog variant that carries the assistant info.
                                if (mUpdateInfo.iSmartUpdateType == 5) {
                                    ActivityLauncher.showUpdateDialog(UIMainActivity.this, mUpdateInfo, false, true, Boolean.valueOf(false), mAssistantInfo);
                                } else {
                                    ActivityLauncher.showUpdateDialog(UIMainActivity.this, mUpdateInfo, false, true, Boolean.valueOf(false));
                                }
                            }
                            //弹出通知栏信息提示升级
                            showUpdate(mUpdateInfo.pulishId, mUpdateInfo.pulishInfo);

                        }
                    } catch (Exception e) {
                    }
                    break;

                case MSG_CHECK_APP_STATE:

                    // Update and catalogue checks do network work, so they run on a new thread,
                    // not the UI thread.
                    final Thread checkAppTh = new Thread() {
                        @Override
                        public void run() {
                            if (ActivityLauncher.canUpdate(UIMainActivity.this)) {
                                CheckUpdate();
                            }

                            checkECommerceInfos();

                            // Thread.run with no Runnable attached does nothing, so this call has
                            // no effect beyond ending the method.
                            super.run();
                        }
                    };
                    checkAppTh.start();
                    break;

                case MSG_CHECK_FORCE_UPDATE:
                    // Sent by CheckUpdate when an update check already ran within the last day.
                    if (ActivityLauncher.canUpdate(UIMainActivity.this)) {
                        ActivityLauncher.forceUpdate(UIMainActivity.this);
                    }
                    break;

                case MSG_CHECK_SCENE_MSG:
                    //更新消息通知的数量
                    int msgTotal = msg.arg1;
                    showMsgCountFlag(msgTotal);
                    break;

                case MSG_CHECK_NEW_SCENE:
                    // Stored local timestamp for the current city must parse as a long; the badge
                    // shows when the server's value is newer, e.g. local 100 and server 200 gives
                    // true, equal values give false.
                    String cityCode = AdControl.getManager(mAppContext).getCurrentCity().getCityCode();
                    long localTs = Long.parseLong(SceneDataStore.getInstance(mAppContext).getLastSceneTime(cityCode));
                    final long serverTs = (Long) msg.obj;

                    boolean flag = true;
                    if (localTs >= serverTs) {
                        flag = false;
                    }
                    showNewSceneFlag(flag);
                    break;

                case MSG_START_PUSH_FUNCTION:
                    // Each poll runs on a ThreadUtil worker so network calls stay off the UI
                    // thread.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            new PushScheduler(mAppContext).poll();
                        }
                    });
                    // Re-queues itself every 15 × 60 × 1000 = 900000 ms; the loop stops only when
                    // onDestroy removes the message.
                    sendEmptyMessageDelayed(MSG_START_PUSH_FUNCTION, 15 * 60 * 1000);
                    break;

            }
            super.handleMessage(msg);
        }

    };

    private void checkAppFolder() {
        if (ConfigReader.getAppFolder().length() <= 0) {
        }
    }

    public void CommitOperatorLog(String tabTag) {

    }

    private void doLoginForSid(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("callFrom91U")) {
                final Bundle extras = bundle;
                Thread th = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        String u_sid = extras.getString("callFrom91U");
                        try {
                            JSONObject json = new JSONObject(u_sid);
                            String mUserName = json.getString("username");
                            String mSid = json.getString("sid");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        UIMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mTabHost.getCurrentTabTag().equals(UIMainActivity.TAB_HUANGLI)) {
                                    setCurrentTabByTag(UIMainActivity.TAB_HUANGLI);// 设置当前要展示的页签
                                }
                            }
                        });

                        Log.i("callFrom91U", u_sid);
                    }

                });
                th.start();

            }
        }

    }

    /**
     * Runs on the worker thread from MSG_CHECK_APP_STATE. Within a day of the last recorded check
     * it sends MSG_CHECK_FORCE_UPDATE; otherwise, when a new version was found, it stores the time
     * and sends MSG_UPDATE_NEW with arg1 1. Exceptions end the check silently.
     */
    void CheckUpdate() {
        try {
            UpgradeInfo newUpdateInfo = new UpgradeInfo();
            // Version lookup fills newUpdateInfo and runs before the date check, so it happens
            // even when the dialog is later skipped.
            boolean bNew = ActivityLauncher.checkNewVersion(this,newUpdateInfo);
            // 读取保存的上次检查更新时间
            long updateCheckDate = mConfigHelper.get("updateCheckDate", 0L);
            long crurrDate = System.currentTimeMillis();
            // 一天最多请求一次升级
            if (updateCheckDate > 0 && ((crurrDate - updateCheckDate) / (1000 * 60 * 60 * 24) < 1)) {
                // Elapsed days use integer division: a check at 10:00 and another at 09:00 the
                // next day is 23 h, which is 0 days, so this branch runs.
                mHandler.sendEmptyMessage(MSG_CHECK_FORCE_UPDATE);
            } else if (bNew) {
                // The date is stored only when a new version was found, so days without an update
                // never start the one-day window.
                PreferenceHelper persistence = PreferenceHelper.getInstance(mAppContext);
                persistence.put("updateCheckDate", System.currentTimeMillis());
                persistence.commit();
                AssistantUpdateInfo assistantUpdateInfo = new AssistantUpdateInfo();
                ActivityLauncher.checkAssistantVersion(this,assistantUpdateInfo);
                Bundle bundle = new Bundle();
                bundle.putSerializable("updateInfoForBaiduAssistant", assistantUpdateInfo);
                // 将更新信息传给handler，产生一个更新对话框
                Message message = mHandler.obtainMessage(MSG_UPDATE_NEW, 1, 0, newUpdateInfo);
                // Assistant info rides in the message bundle while the upgrade info is msg.obj;
                // the handler reads both.
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 生成通知栏升级说明
     *
     */
    private void showUpdate(int publishId, String publishInfo) {
        // Returns early for a non-positive id, empty text, or an id already shown, which it
        // compares with "last_publish_id".
        if (publishId <= 0) {
            return;
        }

        // Empty text means nothing to show, so no notification is built.
        if (TextUtils.isEmpty(publishInfo)) {
            return;
        }

        // 上次显示的推送id和本次相同,则不再提示
        if (publishId == mConfigHelper.get("last_publish_id", 0)) {
            return;
        }

        // Title passed to the helper's builder; the visible text comes from the custom layout
        // below.
        String appName = "发现新版本";
        if (notificationHelper == null)
            notificationHelper = new NotificationHelper(getApplicationContext());
        NotificationCompat.Builder builder = notificationHelper.buildNotification(appName);
        Notification nf = builder.build();
        // A custom RemoteViews layout replaces the default content, with publishInfo as its text.
        nf.contentView = new RemoteViews(getApplicationInfo().packageName,
                R.layout.notification_update);
        nf.contentView.setTextViewText(R.id.tv_notification, publishInfo);
        // Auto-cancel removes the notification once the user taps it.
        nf.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent it;
        PackageManager packageManager = getPackageManager();
        // Tapping opens this app's own launcher activity with a custom action; NEW_TASK is
        // required to start from a notification, and CLEAR_TOP reuses an existing instance.
        it = packageManager
                .getLaunchIntentForPackage(getApplicationInfo().packageName);
        it.setAction("#14");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and flags 0 mean a later call with an equal intent reuses the same
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, it,
                0);
        nf.contentIntent = contentIntent;

        // Cancel then show under the same app id, so only one update notification exists at a
        // time.
        notificationHelper.cancelNotification(ComDataDef.CalendarData.GET_APPID());
        notificationHelper.showNotification(ComDataDef.CalendarData.GET_APPID(), nf);

        //显示一次后存留进行判断
        mConfigHelper.put("last_publish_id", publishId);
        // Committing the id right after showing it prevents the same publish id from being shown
        // again.
        mConfigHelper.commit();
    }

    /***
     * 检查
     *
     * @return true:有可更新皮肤
     */
    private final boolean checkWidgetSkin() {
        // Returns the stored flag at once. When it is false, the network is up and the last check
        // was at least 24 h ago or could not be parsed, a worker thread fetches the skin list and
        // stores the new flag with the date.
        boolean isNew = mConfigHelper.get("widget_skin_new", false);
        if (!isNew && ConnectionUtils.isNetworkAvailable(this)) {// 网络可用
            String skinTs = mConfigHelper.getString("widget_skin_check");
            Date lastTs = AnalyticsLabelHelper.parseDateTime(skinTs);
            // 24 × 60 × 60 × 1000 = 86400000 ms; Math.abs also triggers a check when the stored
            // date lies more than a day in the future.
            if (lastTs == null || Math.abs(System.currentTimeMillis() - lastTs.getTime()) >= 24 * 60 * 60 * 1000l) {
                Thread th = new Thread() {
                    public void run() {
                        SkinList skins = new SkinList();
                        SkinManager.fillSkinList(skins);

                        boolean isNew = false;
                        if (skins.size() > 0) {
                            SkinManager sm = SkinManager.getInstance(getApplicationContext());
                            isNew = sm.hasNewSkin(skins);// 检查是否有[更新]
                        }
                        // The result and check date are committed together so the next call within
                        // 24 h skips the fetch.
                        mConfigHelper.put("widget_skin_new", isNew);
                        mConfigHelper.put("widget_skin_check",
                                AnalyticsLabelHelper.getDateString());
                        mConfigHelper.commit();
                        // 发送检测结果
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_NEW_FLAG, isNew ? 1 : 0, 0));

                        super.run();
                    }
                };
                th.start();

            }

        }

        // This is the value read before any fetch; a newly found skin shows up only through
        // MSG_NEW_FLAG.
        return isNew;
    }

    /**
     * 检查电商平台图标是否需要更新
     *
     * @return true:需要更新
     */
    private final boolean checkECommerceInfos() {
        // Returns false without network; with network it returns true unless a stored check date
        // lies within 23 hours of now.
        if (ConnectionUtils.isNetworkAvailable(getApplicationContext())) {// 网络可用
            long now = System.currentTimeMillis();
            String dateStr = "";
            boolean isNeed = true;
            try {
                // A missing or empty date keeps isNeed true.
                dateStr = mConfigHelper.getString("e_comm_check_date");
                if (!TextUtils.isEmpty(dateStr)) {
                    Date d = AnalyticsLabelHelper.parseDate(dateStr);
                    // 23 × 60 × 60 × 1000 = 82800000 ms, e.g. a date 30 h old gives true and one 5
                    // h old gives false; a parse failure is caught and keeps true.
                    if (Math.abs(now - d.getTime()) <= 23 * 60 * 60 * 1000) {// 23小时内不检查
                        isNeed = false;
                    }

                }
            } catch (Exception e) {
            }

            // Only computes the answer; no date is written here.
            return isNeed;
        }

        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved tag is read back by initActivity under the same key when the activity is
        // recreated.
        if (outState != null && mTabHost != null) {
            outState.putString(TAG_PARAM, mTabHost.getCurrentTabTag());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Update and catalogue checks start one second after the window is attached, and only if
        // the network is up at that moment.
        if (ConnectionUtils.isNetworkAvailable(this)) {
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_APP_STATE, 1000l);
        }
    }



    private void checkSceneMsg() {
        // Shows the cached count right away; a fresh total from the server replaces it later
        // through MSG_CHECK_SCENE_MSG.
        int msgTotal = SceneMsgManager.getInstance().getMsgCount();//消息通知的数量
        showMsgCountFlag(msgTotal);
        // A background query runs only for a logged-in user with a positive id and a stored city
        // code.
        if (AccountManager.getCurrentUser() != null && AccountManager.getUserId() > 0) {
            final String cityCode = SceneDataStore.getInstance(this).getCityCode(this, AccountManager.getUserId());
            if (!TextUtils.isEmpty(cityCode)) {

                new Thread(new Runnable() {
                    public void run() {
                        // Queries the main user, then the sub user; the loop stops at the first id
                        // of 0 or -1, so an unset sub user is skipped.
                        long[] userIds = new long[2];
                        userIds[0] = AccountManager.getUserId();
                        userIds[1] = AccountManager.getSubUserId();
                        boolean hasResult = false;
                        int totalCnt = 0;
                        for (int j = 0; j < userIds.length; j++) {
                            long userId = userIds[j];
                            // Since the main id passed the guard above, this break only affects
                            // the sub user.
                            if (0 == userId || -1 == userId) {
                                break;
                            }
                            StringBuilder log = new StringBuilder();
                            SceneMsgResult result = new SceneMsgResult();
                            // 获取本地时间戳
                            String cts = SceneDataStore.getInstance(UIMainActivity.this).getMsgTimestamp(userId, SceneMsgType.comment);
                            String fts = SceneDataStore.getInstance(UIMainActivity.this).getMsgTimestamp(userId, SceneMsgType.favor);
                            String sts = SceneDataStore.getInstance(UIMainActivity.this).getMsgTimestamp(userId, SceneMsgType.sys);
                            // 获取最近一次的最大消息数
                            String ccnt = SceneDataStore.getInstance(UIMainActivity.this).getMsgCount(userId, SceneMsgType.comment);
                            String fcnt = SceneDataStore.getInstance(UIMainActivity.this).getMsgCount(userId, SceneMsgType.favor);
                            String scnt = SceneDataStore.getInstance(UIMainActivity.this).getMsgCount(userId, SceneMsgType.sys);
                            // Timestamps and counts are each sent as one comma-joined string in
                            // comment, favor, sys order; ret 0 means success.
                            int ret = SceneMsgSender.getInstance().requestMessages(
                                    mAppContext, result, userId,
                                    cts + "," + fts + "," + sts, ccnt + ","
                                            + fcnt + "," + scnt, SceneMsgType.all,
                                    cityCode, log);
                            if (ret == 0) {
                                hasResult = true;
                                totalCnt = result.count + totalCnt;// 总数的记录
                            }
                        }
                        // The total sums successful requests only, e.g. 3 for the main user and 2
                        // for the sub user gives 5; if both fail, nothing is stored, broadcast or
                        // posted.
                        if (hasResult) {
                            SceneMsgManager.getInstance().setMsgCount(totalCnt);
                            sendBroadcast(new Intent("com.ralrazo.scene.refresh.msgcnt"));

                            mHandler.sendMessage(mHandler.obtainMessage(MSG_CHECK_SCENE_MSG, totalCnt, 0));
                        }
                    }
                }).start();

            }
        }
    }

    final View getMsgFlagView() {
        final TextView imgFlagView = new TextView(this);
        // Badge is 20 dp tall with width set by its text, and placed at the top right of its
        // parent frame.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // width
                AnalyticsLabelHelper.dipToPx(20) // height
        );
        // Uses the personal badge id so it can be found and removed by id.
        frameLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        frameLayoutParams.leftMargin = AnalyticsLabelHelper.dipToPx(FLAG_MARGIN_LEFT);
        frameLayoutParams.topMargin = AnalyticsLabelHelper.dipToPx(3);
        imgFlagView.setId(R.id.tab_personal_new_flag);
        imgFlagView.setTextSize(8);
        imgFlagView.setGravity(Gravity.CENTER);
        imgFlagView.setTextColor(getResources().getColor(R.color.white));
        imgFlagView.setBackgroundResource(R.drawable.scene_bg_msg_count);
        imgFlagView.setLayoutParams(frameLayoutParams);
        return imgFlagView;

    }

    // 新动态提示的红点视图
    final View getNewSceneView(int id) {
        // The id comes from the caller so addTipFlag can later find this dot by the same id.
        final ImageView imgFlagView = new ImageView(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // width
                ViewGroup.LayoutParams.WRAP_CONTENT // height
        );
        frameLayoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        // 增加新动态提示标志
        frameLayoutParams.leftMargin = AnalyticsLabelHelper.dipToPx(FLAG_MARGIN_LEFT);
        frameLayoutParams.topMargin = AnalyticsLabelHelper.dipToPx(3);
        imgFlagView.setId(id);
        imgFlagView.setBackgroundResource(R.drawable.scene_icon_new_dot);
        imgFlagView.setLayoutParams(frameLayoutParams);

        return imgFlagView;

    }

    public void showMsgCountFlag(int msgCount) {
    }

    public void showNewSceneFlag(final boolean isNew) {
    }

    public void showFIndFlag(final boolean isNew) {
    }

    /**
     * 给指定的按钮添加[红点]提示
     *
     * @param layoutId -- 按钮所在的layout布局
     * @param btnId    -- 按钮Id
     */
    public void addTipFlag(int layoutId, int btnId) {
        // The layout id must point to a ViewGroup in this activity's view tree, or the cast or the
        // next call fails.
        ViewGroup group = (ViewGroup) findViewById(layoutId);
        final View view = group.findViewById(btnId);
        // A TextView carrying btnId is removed first, such as a count badge using that id.
        if (view != null && view instanceof TextView) {
            group.removeView(view);
        }
        // A new dot with the same id is added only when no view with that id remains, so repeated
        // calls leave a single dot.
        final ImageView txtView = group.findViewById(btnId);
        if (txtView == null) {
            group.addView(getNewSceneView(btnId));
        }
    }

    public void showTipFlag() {
    }

    public void removeNewSceneFlag(){
    }

    public void removeAlmanacFlag() {
    }

    public void removePersonalFlag(){
    }

    /**
     * 检查tab是否需要进行刷新
     * 点击Tab标签时，若距上次刷新超过10分钟，则需进行刷新操作
     *
     * @param tabTag -- Tab签签名
     */
    private void checkTabRefresh(String tabTag) {
        // The first selection of a tag only records the time; later selections post a StringHolder
        // refresh event when more than TAB_REFRESH_TIME has passed since the last refresh.
        if (!TextUtils.isEmpty(tabTag)) {
            // Empty tags are ignored and are never stored.
            if (tabRefreshTimestamp.containsKey(tabTag)) {
                try {
                    long lastTs = tabRefreshTimestamp.get(tabTag);
                    long now = System.currentTimeMillis();
                    // E.g. last refresh at 0 and now at 700000 ms gives 700000 > 600000, so the
                    // tab refreshes and its timestamp becomes now; Math.abs also triggers after
                    // the clock moves back by that much.
                    if (Math.abs(now - lastTs) > TAB_REFRESH_TIME) {
                        EventBus.getDefault().post(new StringHolder(tabTag));
                        // 更新时间戳
                        tabRefreshTimestamp.put(tabTag, now);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the timestamp is reset to now so the tab waits a full
                    // interval before its next refresh.
                    tabRefreshTimestamp.put(tabTag, System.currentTimeMillis());
                }
            } else
                tabRefreshTimestamp.put(tabTag, System.currentTimeMillis());
        }
    }


}
