package com.peltaren.calendar.UI.setting;

import static com.peltaren.calendar.UI.almanac.CalendarScreens.label;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.monthCells;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.number;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.settle;
import static com.peltaren.calendar.UI.almanac.CalendarScreens.showDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.setting.UISettingAboutAty;
import com.ralrazo.almanac.item.header.FortuneRequestFactory;
import com.ralrazo.request.PushControlRequest.PushControlRequest;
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

import java.net.ServerSocket;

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
        prefs().putBoolean("Week", false);
        prefs().commit();
        AlmanacActivity calendar = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        showDate(2024, 4, 10);
        assertEquals("清明", label(monthCells(calendar)[3]));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton terms = settings.findViewById(R.id.setting_chk_jieQi);
        assertTrue(terms.isToggleOn());
        terms.performClick();
        settle();
        assertFalse(terms.isToggleOn());
        assertEquals("廿六", label(monthCells(calendar)[3]));
    }

    @Test
    public void choosingMondayMovesTheFirstColumn() {
        prefs().putBoolean("Week", true);
        prefs().commit();
        AlmanacActivity calendar = Robolectric.buildActivity(AlmanacActivity.class).setup().get();
        showDate(2024, 4, 10);
        assertEquals("日", ((TextView) calendar.findViewById(R.id.week_layout).findViewById(R.id.tvOne)).getText());
        assertEquals("31", number(monthCells(calendar)[0]));

        ChooseWeekFirstDayActivity choose = Robolectric.buildActivity(ChooseWeekFirstDayActivity.class).setup().get();
        choose.findViewById(R.id.week_monday).performClick();
        settle();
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
            for (int i = 0; i < 20 && daily.isToggleOn(); i++) {
                settle();   // the refused request answers in the background
            }
        } finally {
            BackendServer.start();
        }
        assertFalse(daily.isToggleOn());
        assertFalse(push.getBoolean("YijiPushSwitch", false));
    }

    @Test
    public void aboutScreenShowsTheAppsVersion() throws Exception {
        UISettingAboutAty about = Robolectric.buildActivity(UISettingAboutAty.class).setup().get();
        PackageInfo info = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
        assertEquals("V " + info.versionName, ((TextView) about.findViewById(R.id.verTextid)).getText().toString());
    }
}
