/*
 * Checks that settings take effect on other screens and that the settings rows start the expected
 * screens. The solar-term toggle and the first-day-of-week choice must redraw the month grid of an
 * AlmanacActivity that is already open, using the grid helpers from CalendarScreens. The daily
 * push switch stays on only when the backend accepts the request. The autostart, open-source, rate
 * and about rows must start the expected screens or show the expected text. Each test starts the
 * local backend first, and the refused-push test restarts it in finally after pointing api.host at
 * a closed port.
 */
package com.peltaren.calendar.UI.setting;

import static com.peltaren.calendar.UI.almanac.CalendarScreens.label;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.monthCells;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.number;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.settle;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.showDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.Accessibility.activity.LockTipOperationActivity;
import com.ralrazo.UI.R;
import com.ralrazo.UI.setting.UISettingAboutAty;
import com.ralrazo.almanac.item.header.FortuneRequestFactory;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.request.PushControlRequest.PushControlRequest;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.ralrazo.stub.BackendServer;
import com.peltaren.calendar.UI.almanac.AlmanacActivity;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;
import com.peltaren.calendar.util.EncodingHelper;
import com.nd.calendar.common.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void solarTermToggleHidesTheTermsOnTheMonthGrid() {
        // "Week" false gives a Monday-first grid; April 2024 begins on a Monday, so cell 3 is
        // April 4, which must show the solar term 清明.
        prefs().putBoolean("Week", false);
        prefs().commit();
        AlmanacActivity calendar = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        showDate(2024, 4, 10);
        assertEquals("清明", label(monthCells(calendar)[3]));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton terms = settings.findViewById(R.id.setting_chk_jieQi);
        assertTrue(terms.isToggleOn());
        terms.performClick();
        // settle lets the change reach the calendar screen that is already open.
        settle();
        assertFalse(terms.isToggleOn());
        // With terms hidden, the same cell falls back to its lunar day.
        assertEquals("廿六", label(monthCells(calendar)[3]));
    }

    @Test
    public void choosingMondayMovesTheFirstColumn() {
        // "Week" true gives a Sunday-first grid, so the first header is 日 and the first cell is
        // March 31.
        prefs().putBoolean("Week", true);
        prefs().commit();
        AlmanacActivity calendar = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        showDate(2024, 4, 10);
        assertEquals("日", ((TextView) calendar.findViewById(R.id.week_layout).findViewById(R.id.tvOne)).getText());
        assertEquals("31", number(monthCells(calendar)[0]));

        ChooseWeekFirstDayActivity choose = Robolectric.buildActivity(ChooseWeekFirstDayActivity.class).setup().get();
        choose.findViewById(R.id.week_monday).performClick();
        settle();
        // After Monday is picked, the first column is 一 and the first cell is April 1.
        assertEquals("一", ((TextView) calendar.findViewById(R.id.week_layout).findViewById(R.id.tvOne)).getText());
        assertEquals("1", number(monthCells(calendar)[0]));
    }

    @Test
    public void dailyPushIsAcceptedByTheServerAndStaysOn() throws Exception {
        PreferenceHelper push = prefs();
        push.putBoolean("YijiPushSwitch", false);
        push.commit();
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        ToggleButton daily = screen.findViewById(R.id.setting_yiji_switch);
        assertFalse(daily.isToggleOn());

        daily.performClick();
        // At most 20 settles, so a request that never succeeds ends the wait and the assertions
        // report it.
        for (int i = 0; i < 20 && !push.getBoolean("YijiPushSwitch", false); i++) {
            settle();   // the request runs in the background
        }
        assertTrue(daily.isToggleOn());
        assertTrue(push.getBoolean("YijiPushSwitch", false));   // stored once the stand-in accepted it

    }

    @Test
    public void refusedDailyPushRequestTurnsTheSwitchBackOff() throws Exception {
        PreferenceHelper push = prefs();
        push.putBoolean("YijiPushSwitch", false);
        push.commit();
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        ToggleButton daily = screen.findViewById(R.id.setting_yiji_switch);
        int closedPort;
        // The port is taken from a socket that closes at the end of the block, so requests to it
        // are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // an answer kept from an earlier test would stand in for the refused one (the offline fallback)
        PushControlRequest kept = new PushControlRequest();
        kept.createUrl(EncodingHelper.encodeInfo(screen));
        kept.removeCache(FortuneRequestFactory.toPushControlParams(null, false, true));
        System.setProperty("api.host", "http://127.0.0.1:" + closedPort);
        try {
            daily.performClick();
            // The loop ends once the switch has turned back off, or after 20 settles.
            for (int i = 0; i < 20 && daily.isToggleOn(); i++) {
                settle();   // the refused request answers in the background
            }
        } finally {
            // Restarting in finally keeps the backend available for later tests even if the loop
            // throws.
            BackendServer.start();
        }
        assertFalse(daily.isToggleOn());
        assertFalse(push.getBoolean("YijiPushSwitch", false));
    }

    @Test
    public void autostartRowOpensTheVendorsPageAndItsTipAndTheConfiguredOpenSourceRowItsPage() {
        // The device reports this manufacturer, and its autostart page is registered with the
        // package manager so the intent resolves.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName page = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(page);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = screen.get();
        // With no open-source link stored, the row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.open_source).getVisibility());

        settings.findViewById(R.id.more_plug_autostarts).performClick();
        assertEquals(page, shadowOf(settings).getNextStartedActivity().getComponent());
        // A 500 ms idle lets the tip screen, started after the autostart page, be recorded;
        // getNextStartedActivity returns the started intents in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LockTipOperationActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // the link as the main screen's config sync stores it (StartTest checks that)
        PrefsUtil.put("KEY_OPEN_SOURCE_PROTOCOL", "https://calendar.example/opensource.html?cAct=4");
        // Pausing and resuming lets the screen pick up the stored link before the row is tapped.
        screen.pause().resume();
        settings.findViewById(R.id.open_source).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // clicks are taken again once the main looper runs (later tests too)
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivityForJS.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void rateOpensTheMarketOrSaysThatNoneIsInstalled() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With checkActivities on, startActivity throws for an intent that nothing resolves, so
        // the first tap reaches the no-market toast.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.setting_submit_evaluation).performClick();
        assertEquals("未安装市场软件！", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.calendar"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.market";
        store.activityInfo.name = "com.example.market.Details";
        // Registering a resolver for the market intent lets the second tap start it.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_submit_evaluation).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // clicks are taken again once the main looper runs (later tests too)
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(market.getData(), started.getData());
    }

    @Test
    public void aboutScreenShowsTheAppsVersion() throws Exception {
        UISettingAboutAty about = Robolectric.buildActivity(UISettingAboutAty.class).setup().get();
        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        // The label is "V " followed by the package's versionName.
        assertEquals("V " + info.versionName, ((TextView) about.findViewById(R.id.verTextid)).getText().toString());
    }
}
