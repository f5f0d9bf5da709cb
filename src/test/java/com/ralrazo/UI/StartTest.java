/*
 * Drives the app's start-up under Robolectric. UIWelcome chooses between the new-user guide, the
 * main screen and a deep-linked target, and UIMainActivity picks its start tab from the Begin
 * preference or the launch action. Other tests leave the main screen running against the backend
 * and check its side effects: config values written through PrefsUtil, an update offer, the
 * notification guide and exit on a second back press. Activities are built with setup(), then the
 * main looper is moved on in simulated time so delayed posts run. Outcomes rest on the preferences
 * privacy_agreement, version and Begin, and on the static UIMainActivity.isRun, which the tests
 * set before starting a screen.
 */
package com.ralrazo.UI;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.VersionUtils;
import com.peltaren.calendar.UI.almanac.AlmanacActivity;
import com.peltaren.calendar.UI.huangli.ExplainActivity;
import com.peltaren.calendar.UI.huangli.HuangliActivity;
import com.peltaren.calendar.UI.moreservice.MoreServiceActivity;
import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.information.InformationListTabActivity;
import com.ralrazo.helper.PermissionManager;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.scenelib.activity.SceneActivity;
import com.ralrazo.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any screen exists, so requests made during setup reach the backend.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // polled just now: the main screens' push poll would post into a later test (PushTest)
        PreferenceHelper.getInstance(app).putLong("push_time", System.currentTimeMillis());
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock on by 500 ms and runs whatever falls due,
        // so short delays posted during setup finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible in order; the idle
        // afterwards lets posted work complete.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** UIWelcome shows its loading view and moves on after it (2 s on a later run). */
    private UIWelcome startWelcome(Intent intent) {
        // setClass keeps the caller's action and extras but points the Intent at UIWelcome.
        UIWelcome welcome = Robolectric.buildActivity(UIWelcome.class, intent.setClass(app, UIWelcome.class)).setup().get();
        // 2500 ms covers the welcome delay with margin; isFinishing then shows the screen has
        // moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(welcome.isFinishing());
        return welcome;
    }

    private UIMainActivity startMain(String action) {
        Intent intent = new Intent(app, UIMainActivity.class);
        intent.setAction(action);
        return start(UIMainActivity.class, intent);
    }

    private static String currentTab(UIMainActivity main) {
        return ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
    }

    @Test
    public void firstRunShowsGuideAndAfterConsentTheMainScreen() {
        // The launcher entry must be UIWelcome, so the path tested here is the one a real launch
        // takes.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UIWelcome.class.getName(), launcher.getComponent().getClassName());
        UIWelcome welcome = startWelcome(new Intent(Intent.ACTION_MAIN));
        // Robolectric only records started Intents; each one is taken here and started by hand.
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UINewGuide.class.getName(), guideIntent.getComponent().getClassName());

        UINewGuide guide = start(UINewGuide.class, guideIntent);
        guide.findViewById(R.id.guide_enter_btn).performClick();
        // Enter first shows the consent dialog; the null peek shows that no screen starts before
        // consent is given.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertNull(shadowOf(guide).peekNextStartedActivity());
        consent.findViewById(R.id.confirm).performClick();
        // Confirming stores privacy_agreement, and only then is the main screen started.
        assertTrue(PreferenceHelper.getInstance(app).getBoolean("privacy_agreement", false));

        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(UIMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        UIMainActivity main = start(UIMainActivity.class, mainIntent);
        assertEquals("黄历", ((RadioButton) main.findViewById(R.id.rb_huangli)).getText().toString());
        assertEquals("日历", ((RadioButton) main.findViewById(R.id.rb_almanac)).getText().toString());
        assertEquals("资讯", ((RadioButton) main.findViewById(R.id.rb_info)).getText().toString());
        assertEquals("测算", ((RadioButton) main.findViewById(R.id.rb_calculate)).getText().toString());
    }

    /**
     * Marks consent and stores the current version code; together these make UIWelcome skip the
     * guide, as the next test shows.
     */
    private void agreed() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        prefs.putBoolean("privacy_agreement", true);
        prefs.putInt("version", VersionUtils.getVersionCode(app));
        prefs.commit();
    }

    @Test
    public void secondRunGoesStraightToTheMainScreen() {
        agreed();
        UIWelcome welcome = startWelcome(new Intent(Intent.ACTION_MAIN));
        assertEquals(UIMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensItsTargetAndBackTheMainScreen() {
        agreed();
        // isRun is static, so an earlier test in the same process may have left it true; false
        // makes UIWelcome handle the link as if no main screen were running.
        UIMainActivity.isRun = false;
        ActivityController<UIWelcome> welcome = Robolectric.buildActivity(UIWelcome.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("calendar://jump?cAct=410")).setClass(app, UIWelcome.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ExplainActivity.class.getName(), shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stands for coming back from the target; only then is the main
        // screen started, without the url extra.
        welcome.pause().resume();
        Intent main = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(UIMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("url"));
    }

    @Test
    public void urlExtraThatOpensNoScreenGoesOnToTheMainScreenWithoutIt() {
        agreed();
        UIMainActivity.isRun = false;
        // cAct 502 leads to no screen, so the welcome screen drops the url and goes on to the main
        // screen.
        UIWelcome welcome = startWelcome(new Intent(Intent.ACTION_MAIN).putExtra("url", "https://a.example/x?cAct=502"));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UIMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("url"));
    }

    @Test
    public void beginPreferenceAndLaunchActionChooseTheStartTab() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // Begin 1 gives TAB_ALMANAC and 0 gives TAB_HUANGLI.
        prefs.putInt("Begin", 1);
        prefs.commit();
        // a start with extras keeps the Begin choice; a bare one goes on to TAB_DEFAULT
        Intent withExtras = new Intent(app, UIMainActivity.class).putExtra("infoAct", "");
        assertEquals(UIMainActivity.TAB_ALMANAC, currentTab(start(UIMainActivity.class, withExtras)));

        prefs.putInt("Begin", 0);
        prefs.commit();
        assertEquals(UIMainActivity.TAB_HUANGLI, currentTab(start(UIMainActivity.class, withExtras)));

        // A launch action wins over Begin: ACT_INFORMATION, ACT_SHOW_CALENDAR and ACT_SHOW_CIRCLE
        // open their own tabs, and ACT_SHOW_HULI opens huangli even with Begin back at 1.
        assertEquals(UIMainActivity.TAB_INFORMATION, currentTab(startMain(UIMainActivity.ACT_INFORMATION)));
        assertEquals(UIMainActivity.TAB_ALMANAC, currentTab(startMain(UIMainActivity.ACT_SHOW_CALENDAR)));
        assertEquals(UIMainActivity.TAB_MORE, currentTab(startMain(UIMainActivity.ACT_SHOW_CIRCLE)));
        prefs.putInt("Begin", 1);
        prefs.commit();
        assertEquals(UIMainActivity.TAB_HUANGLI, currentTab(startMain(UIMainActivity.ACT_SHOW_HULI)));
    }

    @Test
    public void bottomButtonsShowTheirTabs() {
        UIMainActivity main = startMain(null);
        // buttons[i] pairs with tabs[i]; each click is checked by the activity now hosted in the
        // LocalActivityManager.
        int[] buttons = {R.id.rb_almanac, R.id.rb_info, R.id.rb_calculate, R.id.rb_huangli};
        Class<?>[] tabs = {AlmanacActivity.class, InformationListTabActivity.class, MoreServiceActivity.class, HuangliActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(tabs[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    @Test
    public void configAnswerLandsInThePreferences() throws Exception {
        startMain(null);
        // The config answer arrives asynchronously, so the loop sleeps real time and idles the
        // looper, up to 200 × 25 ms = 5 s, until the first ad id appears.
        for (int i = 0; i < 200 && !"1002".equals(PrefsUtil.get("KEY_ADTOOLBANNER_ADID", "")); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("1002", PrefsUtil.get("KEY_ADTOOLBANNER_ADID", ""));
        assertEquals("1001", PrefsUtil.get("KEY_FESTIVAL_ADID", ""));
        assertEquals("1003", PrefsUtil.get("KEY_POPUP_ADID", ""));
        assertEquals("https://calendar.example/opensource.html?cAct=4", PrefsUtil.get("KEY_OPEN_SOURCE_PROTOCOL", ""));
        assertTrue(PrefsUtil.get("KEY_SHENGXIAO_CARD_VISIBLE", false));
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogAndNotificationAndDownloadsIt() throws Exception {
        JsonObject upgrade = BackendServer.file("upgrade");
        // Raising versionCode by one makes the backend's upgrade answer newer than the app; the
        // finally block puts it back so later tests see no update.
        upgrade.addProperty("versionCode", VersionUtils.getVersionCode(app) + 1);
        try {
            startMain(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The dialog may only appear after the looper run, so waitUntil keeps polling for it.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(upgrade.get("pulishInfo").getAsString(), shadowOf(dialog).getMessage().toString());
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The update notification is posted under the app id from ComDataDef and uses the
            // notification_update layout.
            assertEquals(R.layout.notification_update, shadowOf(nm).getNotification(ComDataDef.CalendarData.GET_APPID()).contentView.getLayoutId());
            // The positive button queues a DownloadManager request whose URI is the answer's
            // downloadUrl.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(upgrade.get("downloadUrl").getAsString(), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        } finally {
            upgrade.addProperty("versionCode", VersionUtils.getVersionCode(app));
        }
    }

    @Test
    public void withNotificationsOffTheMainScreenShowsTheNotificationGuide() {
        // Notifications are switched off for the app, so the main screen has a reason to show its
        // guide.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // a later run, with the permissions granted
        PrefsUtil.putBoolean("isNeedShowNormalPermission", true);
        PrefsUtil.putBoolean(PermissionManager.requestSuccessKey, true);
        startMain(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals("开启消息通知", ((TextView) guide.findViewById(R.id.txt_title)).getText().toString());
        // The flag shows the main screen recorded that it asked for notification permission.
        assertTrue(PrefsUtil.get(UIMainActivity.NOTIFICATION_PERMISSION_REQUEST, false));
    }

    @Test
    public void linkToTheMoreTabWhileTheMainScreenRunsOpensTheScenesOnce() {
        ActivityController<UIMainActivity> main = Robolectric.buildActivity(UIMainActivity.class, new Intent(app, UIMainActivity.class)).setup();
        idle();
        // Drops the starts made during setup, so only those caused by the new Intent are counted.
        shadowOf(app).clearNextStartedActivities();
        // newIntent between pause and resume follows the order in which Android delivers
        // onNewIntent to a running activity.
        main.pause().newIntent(JumpUrlControl.resolveIntent(app, "calendar://jump?cAct=501")).resume();
        idle();
        int scenes = 0;
        // Drains every recorded start and counts the SceneActivity ones; exactly one means the
        // link was acted on only once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (SceneActivity.class.getName().equals(started.getComponent().getClassName())) {
                scenes++;
            }
        }
        assertEquals(1, scenes);
        assertEquals(UIMainActivity.TAB_MORE, currentTab(main.get()));
    }

    @Test
    public void backPressedTwiceExits() {
        UIMainActivity main = startMain(null);
        // The first back press only arms the exit; the second, with no time moved on, finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
