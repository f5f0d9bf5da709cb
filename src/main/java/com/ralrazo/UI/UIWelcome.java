/*
 * Decides where the app goes at launch and records launch data (run count, version prefs,
 * analytics events taken from the intent action). onCreate reads any jump url from the intent,
 * then either opens the main screen at once or runs a splash sequence: a splash ad, a loading view
 * with a two-second delay, or an immediate jump. The ad callbacks, the delayed runnable and
 * onResume all lead to jumpToNext, which is guarded by the finished and paused flags and routes to
 * enterMain or to handleJumpUrl. A jump asked for before onResume waits in jumpPending. enterMain
 * hands the launch intent's action, extras and url on to UIMainActivity, or, on a new version or a
 * missing privacy agreement, resets prefs and may show the guide instead.
 */
package com.ralrazo.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.crabsdk.CrabSDK;
import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.tools.JumpActionHelper;
import com.ralrazo.UI.tools.JumpUrlParser;
import com.ralrazo.UI.weather.WeatherManager;
import com.ralrazo.UI.weather.upload.FamilyCityPoster;
import com.ralrazo.Widget.WidgetServiceManager;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.jni.UninstalledObserver;
import com.ralrazo.settings.SettingsMigration;
import com.dragon.mobomarket.download.core.DownloadInitializer;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.adListener.SplashAdListener;
import com.felink.common.test.TestConfig;
import com.nd.calendar.util.ChannelHelper;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.util.ConnectionUtils;
import com.nd.calendar.util.VersionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UIWelcome extends Activity {

    private ImageView loadingBg;

    private PreferenceHelper prefs;
    /**
     * handled is set once a screen other than the plain main screen is being opened (an intent
     * url, the guide, an ad click), and makes jumpToNext call handleJumpUrl instead of enterMain.
     * urlJump stays true while an intent url waits to be opened. jumpDone marks that url as
     * opened.
     */
    private boolean handled = false, jumpDone = false, urlJump = false;
    /**
     * Set by onPause only while finished is false; it makes the next onResume go straight to
     * enterMain, and it blocks jumpToNext and the ad callbacks.
     */
    private boolean paused = false;
    private String jumpUrl;
    private AdControl controlHelper;

    /**
     * True from onCreate until onDestroy; public and static, so other classes can read it.
     */
    public static boolean isAlive = false;
    private int currentVersion;
    /**
     * Set in onResume; onAdFinished reads it to choose between jumping now and deferring the jump.
     */
    private volatile boolean resumed;
    /**
     * Set when a jump is asked for before onResume; onResume then performs it, and loadSplashAd
     * requests no ad.
     */
    private boolean jumpPending;

    /**
     * Set when the splash ad reports that it is showing; never reset in this class.
     */
    public static boolean adPresented = false;
    /**
     * Set by the first jumpToNext call that passes its check, and by onDestroy; it is never reset,
     * so the jump happens at most once per instance.
     */
    private volatile Boolean finished = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrabSDK.appLife();
        this.resumed = false;
        this.jumpPending = false;
        isAlive = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.initloading);
        loadingBg = (ImageView) this.findViewById(R.id.loading_default_bg);

        DownloadInitializer.init(this.getApplicationContext());
        prefs = PreferenceHelper.getInstance(this.getApplicationContext());

        showLoadingView();
        // Must run before checkSplashAd, which reads jumpUrl to decide whether to skip the ad.
        parseJumpUrl();
        checkSplashAd();

        controlHelper = AdControl.getInstance(this.getApplicationContext());

        // Because onCreate runs on the UI thread, runOnUiThread executes this at once. The block
        // finishes before reportActionEvent, and controlHelper is already set when updateSoftAd
        // uses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = UIWelcome.this.getApplicationContext();
                AdControl.init(context);

                AdControl.initConfig(context, prefs);

                // ++app启动计数;
                int runCount = prefs.getInt("run_count", 0);
                prefs.putInt("run_count", runCount + 1);
                prefs.commit();

                preloadWeather();
                updateSoftAd();

                // runCount is the value read before the increment, so this branch runs only while
                // run_count was still unset or 0.
                if (runCount == 0) {
                    String version = ChannelHelper.getVersionName(UIWelcome.this);
                    // The widget alpha is written only for this exact version name, and only when
                    // a widget exists.
                    if (version.equals("3.14.8")) {
                        if (WidgetServiceManager.hasWidget(UIWelcome.this)) {
                            getSharedPreferences("widget_alpha", 0).edit().putInt("alpha_weather", 20)
                                    .commit();
                        }
                    }

                    SettingsMigration.migrateReduceVersion(UIWelcome.this, PreferenceHelper.PREFS_NAME);
                }
            }
        });

        reportActionEvent();

        new Thread(new Runnable() {
            @Override
            public void run() {
                UninstalledObserver.startUninstalledObserver(UIWelcome.this);
            }
        }).start();

        // When this is true, checkSplashAd did nothing, so the main screen opens without any
        // splash.
        if (shouldShowLoading()) {
            enterMain();
        }

        Reporter.getInstance().reportAction("L101");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the intent lets parseJumpUrl and enterMain read the new launch. handled and
        // urlJump are only ever set to true, so an earlier url's flags remain.
        this.setIntent(intent);

        parseJumpUrl();
    }

    /**
     * Returns true (skip the splash) when DISABLE_LOADING_DAY is -1, false when it is 0, and
     * otherwise true only during the first DISABLE_LOADING_DAY days after install_date.
     */
    private boolean shouldShowLoading() {
        if (AppConfig.GetInstance().DISABLE_LOADING_DAY == -1) {
            return true;
        }
        if (AppConfig.GetInstance().DISABLE_LOADING_DAY == 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowDateStr = PreferenceHelper.getInstance(this).getString("install_date", "2017-04-12");
        try {
            Date nowDate = format.parse(nowDateStr);
            // Whole days, truncated: with a date 71 hours ago, days is 2, and with
            // DISABLE_LOADING_DAY 7 the result is true. Math.abs makes a future date count the
            // same as a past one.
            long days = Math.abs((System.currentTimeMillis() - nowDate.getTime()) / (1000 * 60 * 60 * 24));

            if(days < AppConfig.GetInstance().DISABLE_LOADING_DAY){
                return true;
            }
            else{
                return false;
            }
        }
        catch(ParseException e) {
            // An unparsable install_date falls back to the splash path.
            return false;
        }
    }

    /**
     * Runs only when shouldShowLoading is false. It picks between the splash ad, a loading view
     * that jumps through onAdFinished, and a loading view with a two-second timer.
     */
    private void checkSplashAd() {
        if(!shouldShowLoading()){
            Intent intent = UIWelcome.this.getIntent();
            // A new version, or a launch carrying the ENTER_FROM_91ZM extra, takes the else branch
            // without an ad.
            if (!isNewVersion() && (intent != null && intent.getBooleanExtra("ENTER_FROM_91ZM", false)) == false) {
                boolean enableLoadAd = PrefsUtil.getBoolean("KEY_ENABLE_LOAD_AD", true);
                if (TestConfig.getInstance().isTestMode()) {
                    long firstOpenTime = PrefsUtil.getLong("first_open_time_key", 0L);
                    if (firstOpenTime == 0L) {
                        Toast.makeText(UIWelcome.this, "firstOpenTime = 0", Toast.LENGTH_SHORT).show();
                    }
                    long days = (System.currentTimeMillis() - firstOpenTime) / (24 * 60 * 60 * 1000);
                    Toast.makeText(UIWelcome.this, "offset day " + days, Toast.LENGTH_SHORT).show();
                }
                // A pending jump url while the main screen runs skips the splash ad.
                boolean actionViewFlag = !TextUtils.isEmpty(jumpUrl);
                if (!UIMainActivity.isRun) {
                    actionViewFlag = false;
                }

                // The ad is requested only when all four conditions hold. For example, with no
                // network the loading view is shown instead.
                if (ConnectionUtils.isNetworkAvailable(UIWelcome.this.getApplicationContext()) && AppConfig.GetInstance().isNeedShowAd() && enableLoadAd &&
                        !actionViewFlag) {
                    showSplashFlow();
                } else {
                    showLoadingView();

                    // From onCreate, onAdFinished only sets jumpPending because resumed is still
                    // false, so the jump waits for onResume.
                    if (AppConfig.GetInstance().isNeedShowAd()) {
                        if (!prefs.getBoolean("privacy_agreement", false)) {
                        }
                        onAdFinished();
                    } else {
                        // The timer does not check resumed; jumpToNext still returns if the screen
                        // was paused or already finished by then.
                        loadingBg.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                jumpToNext();
                            }
                        }, 2 * 1000);
                    }
                }
            } else {
                showLoadingView();
                if (!prefs.getBoolean("privacy_agreement", false)) {
                }
                onAdFinished();
            }
        }
    }

    /**
     * Only the number after the last '#' counts. For example, an action ending in "#12" submits
     * event 510002.
     */
    private void reportActionEvent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                int index = action.lastIndexOf("#");
                if (index != -1) {
                    // The number after the last '#' selects the event to submit.
                    String actKey = action.substring(index + 1);
                    int key = -1;
                    try {
                        // A suffix that is not a number leaves key at -1, which matches no case,
                        // so nothing is submitted.
                        key = Integer.parseInt(actKey);
                    } catch (Exception e) {
                    }
                    switch (key) {
                        case 10:
                            Analytics.submitEvent(UIWelcome.this, 510005);
                            break;
                        case 11:
                            Analytics.submitEvent(UIWelcome.this, 510004);
                            break;
                        case 12:
                            Analytics.submitEvent(UIWelcome.this, 510002);
                            break;
                        case 13:
                            Analytics.submitEvent(UIWelcome.this, 510003);
                            break;
                        case 14:
                            Analytics.submitEvent(UIWelcome.this, 510001);
                            break;
                    }
                }
            }
        }
    }

    private void showLoadingView() {
        loadingBg.setVisibility(View.VISIBLE);
    }

    private void showGuide() {
        // Marks the launch as handled so that a later onResume or jumpToNext does not treat it as
        // a plain start.
        handled = true;
        startActivity(new Intent(UIWelcome.this, UINewGuide.class));
    }

    private void preloadWeather() {
        // The weather preload runs on its own thread so that it stays off the UI thread during
        // startup.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                WeatherManager wMgr = WeatherManager.getInstance(UIWelcome.this.getApplicationContext());
                wMgr.preload();
            }
        };
        thread.start();
    }

    /**
     * Moves the stored version to lastVersion and writes currentVersion, which isNewVersion or
     * updateSoftAd must have set first. On a fresh install, lastVersion becomes 0.
     */
    private void updateVersionPrefs() {
        int prevVersion = prefs.getInt("version", 0);
        prefs.setUpgraded(true);
        prefs.putInt("lastVersion", prevVersion);
        prefs.putInt("version", currentVersion);
        prefs.putLong("updateCheckDate", 0l);
        prefs.putLong("updateHintDate", 0l);
        prefs.putBoolean("show_panda_recommend_tips", false);
        prefs.putBoolean("show_home_widget_tips", false);
        prefs.putLong("updateCheckDate", 0l);
        prefs.commit();
    }

    /**
     * Leaves the welcome screen for the next screen, always ending with finish.
     */
    private void enterMain() {
        if(prefs == null){
            prefs = PreferenceHelper.getInstance(this.getApplicationContext());
        }

        boolean privacyAgreement = prefs.getBoolean("privacy_agreement", false);
        // isNewVersion is evaluated first, so currentVersion is filled in before
        // updateVersionPrefs stores it.
        if ((isNewVersion() || privacyAgreement == false)) {

            // run_count is reset to 1 on every new version or missing agreement, so the first-run
            // branch in onCreate does not fire afterwards.
            prefs.putInt("run_count", 1);
            prefs.commit();

            prefs.putBoolean("push_tag_version", false);
            prefs.commit();
            prefs.putBoolean("is_newversion", true);
            prefs.putBoolean("first_to_find", true);
            prefs.putBoolean("first_to_push", true);
            prefs.putInt("has_shown_red_dot_count", 0);

            // 首次安装不需要调用.
            int version = prefs.getInt("version", 0);
            if (version != 0) {
                FamilyCityPoster poster = new FamilyCityPoster(this);
                poster.post();
            }

            updateVersionPrefs();

            // 默认更新间隔一个月.
            boolean firstWelcome = prefs.getBoolean("is_first_welcome", true);
            if (AppConfig.GetInstance().DISABLE_UPDATE_ONE_MONTH && firstWelcome) {
                prefs.putLong("is_delay_date", System.currentTimeMillis());
                prefs.putBoolean("is_first_welcome", false);
                prefs.commit();
            }

            // On this path the guide or a plain main screen is opened and the method returns, so
            // the launch action, extras and jump url are not handed on.
            if (!AppConfig.GetInstance().VERSION_FOR_91DESK_CHANGE_STYLE) {
                if (AppConfig.GetInstance().SHOW_VERSION_GUIDE) {
                    showGuide();
                } else {
                    startActivity(new Intent(this, UIMainActivity.class));
                }
                finish();
                return;
            }
        }

        // 检查是否已发送家乡信息.
        boolean isFamilycity = prefs.getBoolean("post_familycity", false);
        // The family city is posted on every entry until post_familycity reads true.
        if (!isFamilycity) {
            FamilyCityPoster poster = new FamilyCityPoster(this);
            poster.post();
        }

        Intent mainIntent = new Intent(UIWelcome.this, UIMainActivity.class);
        // The show_ extra wins; otherwise the launch action is used with its '#' suffix cut off,
        // so "X#12" becomes "X".
        String showAction = getIntent().getStringExtra("show_");
        if (TextUtils.isEmpty(showAction)) {
            showAction = getIntent().getAction();

            if (!TextUtils.isEmpty(showAction)) {
                int index = showAction.lastIndexOf("#");
                if (index != -1) {
                    showAction = showAction.substring(0, index);
                }
            }
        }

        // ACTION_MAIN is not forwarded, so the main screen keeps its default action.
        if (!Intent.ACTION_MAIN.equals(showAction)) {
            mainIntent.setAction(showAction);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }
        // A jump url already opened by handleJumpUrl is not handed on, nor the url extra copied above, so the main
        // screen does not open it again.
        String url = jumpDone ? null : jumpUrl;
        if (jumpDone) {
            mainIntent.removeExtra("url");
        }
        String infoAct = getIntent().getStringExtra("infoAct");
        // With a jump url (jumpUrl: the url extra, else the VIEW data), the full action, including any '#'
        // suffix, replaces the stripped one.
        if (!TextUtils.isEmpty(url)) {
            mainIntent.putExtra("url", url);
            mainIntent.putExtra("infoAct", infoAct);
            mainIntent.setAction(getIntent().getAction());
        }

        // With finish called first, overridePendingTransition(0, 0) removes the switch animation.
        startActivity(mainIntent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Has a side effect: it caches the installed version code in currentVersion. A stored version
     * of 0, as on a fresh install, always counts as new.
     */
    private boolean isNewVersion() {
        currentVersion = VersionUtils.getVersionCode(this);
        int version = prefs.getInt("version", 0);
        return currentVersion > version;
    }

    /**
     * Applies only when the ad app id is 8052. The soft ad cache is cleared once per version code
     * increase, tracked in soft_ad_ver.
     */
    private void updateSoftAd() {
        if (ComDataDef.CalendarData.GET_AD_APPID() == 8052) {
            int ver = prefs.getInt("soft_ad_ver", 0);
            currentVersion = VersionUtils.getVersionCode(this);
            if (currentVersion > ver) {
                try {
                    // A failing clear is ignored, and soft_ad_ver is still updated, so the clear
                    // is not retried for this version.
                    controlHelper.getSoftAdManager().clear();
                } catch (Exception e) {
                }
                prefs.putInt("soft_ad_ver", currentVersion);
                prefs.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Blocks any later jumpToNext, such as the two-second timer firing after destroy.
        finished = true;
        isAlive = false;
        super.onDestroy();
    }

    /**
     * jumpDone ensures the url activity starts only once. This screen finishes when the main
     * screen already runs. Without a url, only ACTION_VIEW launches that were not handled reach
     * enterMain.
     * A url that opens no screen goes on to the main screen when it does not run yet.
     */
    private void handleJumpUrl() {
        if (jumpDone) {
            return;
        }

        if (!TextUtils.isEmpty(jumpUrl)) {
            Intent intent = JumpUrlControl.resolveIntent(UIWelcome.this, jumpUrl);
            if (intent != null) {
                startActivity(intent);
            }

            // These flags are set whether or not an activity was resolved, so the url is never
            // tried twice.
            handled = true;
            urlJump = false;
            jumpDone = true;
            if (UIMainActivity.isRun) {
                finish();
            } else if (intent == null) {
                // A url that opens no screen leaves nothing to come back from: go on to the main screen.
                enterMain();
            }
        }

        if (!handled) {
            String action = this.getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                this.enterMain();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onStopSession(this);

        // After the jump has begun, leaving the screen does not count as a pause.
        if(!finished){
            Log.e("xxx-gdt", "onPause");
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning after the splash was left (an ad click opened a page, or the app went to the
        // background) goes straight to the main screen.
        if (paused) {
            this.enterMain();
            return;
        }

        // A handled launch whose url is not waiting (a guide or an ad click) goes to main when the
        // user comes back.
        if (handled) {
            if (!urlJump) {
                this.enterMain();
            }
        }

        Analytics.onStartSession(this);

        this.resumed = true;
        // Performs the jump that onAdFinished deferred because the screen was not yet resumed.
        if (this.jumpPending) {
            this.jumpToNext();
        }
    }

    private void showSplashFlow() {
        showLoadingView();

        loadSplashAd();
    }

    private void loadSplashAd(){
        // Once a jump is pending, no ad is requested.
        if(jumpPending || TextUtils.isEmpty("100990")){
            return;
        }

        final SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdPresent() {
                Log.e("xxx-sp", " onAdPresent ");
                adPresented = true;
            }

            @Override
            public void onAdDismissed() {
                Log.e("xxx-sp", " onAdDismissed ");
                // While paused or after the url was opened, dismissal is ignored, and onResume
                // decides where to go.
                if(paused || jumpDone){
                    return;
                }
                jumpToNext();
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("xxx-sp", " onAdFailed: " + s);
                if(paused || jumpDone){
                    return;
                }
                jumpToNext();
            }

            @Override
            public void onAdClick() {
                Log.e("xxx-sp", " onAdClick ");
            }

            @Override
            public boolean onFelinkAdClickCallBack(String pos, Object extra) {
                Log.e("xxx-sp", " onFelinkAdClickCallBack: " + pos);
                if(paused || jumpDone){
                    return false;
                }
                // Returns true only when an activity was started here; setting handled makes the
                // later onResume enter main.
                Intent intent = JumpUrlControl.createAdIntent(UIWelcome.this, pos, extra);
                Analytics.submitEvent(UIWelcome.this.getApplicationContext(), 490014, "click ");
                if (intent != null) {
                    startActivity(intent);
                    handled = true;
                    return true;
                }
                return false;
            }
        };

        final ViewGroup container = (ViewGroup)findViewById(R.id.splash_ad_contain);

        // Posting defers the ad request to the UI thread, where it runs once the container is
        // attached.
        container.post(new Runnable() {
            @Override
            public void run() {
                AdSetting setting = new AdSetting.Builder("100990").setAdContainer(container).setContext(UIWelcome.this).build();
                FelinkAd ad = new FelinkAd();
                ad.showSplashAd(setting, listener);
            }
        });

    }

    /**
     * Takes the primary url from the intent, or the fallback url when the primary is empty. A url
     * with a known action has its category sent to JumpActionHelper first.
     */
    private void parseJumpUrl() {
        Intent intent = this.getIntent();

        jumpUrl = JumpUrlParser.getPrimaryUrl(intent);
        if(TextUtils.isEmpty(jumpUrl)){
            jumpUrl = JumpUrlParser.getFallbackUrl(intent);
        }

        if (!TextUtils.isEmpty(jumpUrl)) {
            JumpUrlControl.Action action = JumpUrlControl.Action.getAction(jumpUrl);
            if (action != null) {
                String cateStr = String.valueOf(action.cAct);
                JumpActionHelper.handleAction(UIWelcome.this, cateStr);
            }

            // urlJump keeps onResume from entering main while this url still waits for
            // handleJumpUrl.
            handled = true;
            urlJump = true;
        }
    }

    /**
     * Called from the ad paths and from ContinueClickListener; it jumps now if resumed, otherwise
     * it defers the jump to onResume.
     */
    public void onAdFinished() {
        if(this.resumed){
            this.jumpToNext();
        }
        else{
            this.jumpPending = true;
        }
    }

    /**
     * Does nothing once finished or while paused. Because finished is set before routing and never
     * cleared, later callers (timer, ad callbacks, onResume) return at once.
     */
    private void jumpToNext() {
        synchronized (this.finished) {
            if (finished || paused) {
                return;
            }

            finished = true;

            if (!handled) {
                Log.e("xxx", "jumpToActivity");
                this.enterMain();
            } else {
                this.handleJumpUrl();

            }
        }
    }

    /**
     * Forwards a click to onAdFinished, so the jump still waits for onResume if the screen is not
     * yet resumed.
     */
    static class ContinueClickListener implements View.OnClickListener {

        final UIWelcome activity;

        ContinueClickListener(UIWelcome activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onAdFinished();
        }
    }

    /**
     * Closes the welcome screen without any jump.
     */
    static class CloseClickListener implements View.OnClickListener {

        final UIWelcome activity;

        CloseClickListener(UIWelcome activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

}
