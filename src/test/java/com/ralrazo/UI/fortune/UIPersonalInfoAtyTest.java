/*
 * Robolectric tests for the profile screen UIPersonalInfoAty and for the fortune views that read
 * the saved profile: HuangliActivity's fortune card and FortuneDetailActivity's four tabs. Each
 * test types a name, may turn the birth-hour wheel, taps btn_finish and waits for the screen to
 * finish. It then reads the result back through a reopened screen, through AdControl's people data
 * keyed by the user id, or through a fortune view loaded from the local backend. The backend
 * address lives in the api.host system property, which all tests share. One test points it at a
 * closed port, and the field host keeps the address to restore.
 */
package com.ralrazo.UI.fortune;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;
import com.ralrazo.stub.BackendServer;
import com.ralrazo.sync.AccountManager;
import com.peltaren.calendar.UI.almanac.FortuneDetailActivity;
import com.peltaren.calendar.UI.almanac.fragment.FortuneDetailFragment;
import com.peltaren.calendar.UI.huangli.HuangliActivity;

import thirdParty.WheelView.WheelView;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UIPersonalInfoAtyTest {
    private String host;

    @Before
    public void startBackend() throws Exception {
        // another test may have signed in: the account is static, so read it again as a guest
        AccountManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        host = BackendServer.start();
    }

    @After
    public void restoreHost() {
        // Needed because the failure test rewrites api.host; without this a later test in the same
        // run would send its requests to a port with nothing listening.
        System.setProperty("api.host", host);
    }

    private static UIPersonalInfoAty open() {
        UIPersonalInfoAty activity = Robolectric.buildActivity(UIPersonalInfoAty.class).setup().get();
        // Runs work posted during creation, so the fields show any loaded profile before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The fortune detail's year tab */
    private static View yearTab() {
        FortuneDetailActivity detail = Robolectric.buildActivity(FortuneDetailActivity.class).setup().get();
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Position 3 is the fourth page, and instantiateItem hands back the fragment the pager
        // holds for it. The tests poll that fragment's view.
        return ((FortuneDetailFragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
    }

    private static PeopleInfo saved(UIPersonalInfoAty activity) {
        // Null until a profile has been saved for the current user id, which anEmptyNameIsRefused
        // relies on.
        return AdControl.getInstance(activity).getPeopleData().getPeople(AccountManager.getUserId());
    }

    @Test
    public void aSavedProfileIsReadBackOnReopening() throws Exception {
        UIPersonalInfoAty activity = open();
        ((EditText) activity.findViewById(R.id.personal_name_edit)).setText("李白");
        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);
        // The stored name differs from the typed text by a hyphen, yet the reopened field shows
        // the typed text again. So reading back removes what saving adds.
        assertEquals("李-白", saved(activity).sPersonName);
        UIPersonalInfoAty again = open();
        assertEquals("李白", ((EditText) again.findViewById(R.id.personal_name_edit)).getText().toString());
    }

    /** turns the birth-hour picker to the given item and confirms it */
    private static void pickHour(UIPersonalInfoAty activity, int item) {
        activity.findViewById(R.id.personal_birthday_hour_ll).performClick();
        // Lets the popup open before it is fetched as the application's latest popup window.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.dateYearId)).setCurrentItem(item);
        picker.findViewById(R.id.buttonok).performClick();
    }

    @Test
    public void afterTheHourPickerTheProfileStaysOnScreenAndItsHourReopensAsSaved() throws Exception {
        UIPersonalInfoAty activity = open();
        ((EditText) activity.findViewById(R.id.personal_name_edit)).setText("李白");
        pickHour(activity, 6);
        // The finish button still being shown proves the hour popup neither closed nor covered the
        // profile screen.
        assertTrue(activity.findViewById(R.id.btn_finish).isShown());
        String noon = ((TextView) activity.findViewById(R.id.personal_bhour_state)).getText().toString();
        // Wheel item 6 must give a label with this start. The whole label is kept to compare after
        // reopening.
        assertTrue(noon, noon.startsWith("午时"));
        activity.findViewById(R.id.btn_finish).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(noon, ((TextView) open().findViewById(R.id.personal_bhour_state)).getText().toString());
    }

    @Test
    public void theFortuneCardEditsTheProfileThenShowsItsFortuneAndOpensTheDetail() throws Exception {
        ActivityController<HuangliActivity> tab = Robolectric.buildActivity(HuangliActivity.class).setup();
        View card = tab.get().findViewById(R.id.almanac_fortune);
        card.findViewById(R.id.calendar_edit).performClick();
        Intent edit = shadowOf(tab.get()).getNextStartedActivity();
        UIPersonalInfoAty profile = Robolectric.buildActivity(UIPersonalInfoAty.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.personal_name_edit)).setText("白居易");
        profile.findViewById(R.id.btn_finish).performClick();
        waitUntil(profile::isFinishing);

        // Cycling the tab through pause, stop, restart and resume runs its return-to-screen path.
        // After that the card's fortune content is awaited.
        tab.pause().stop().restart().resume();
        View content = card.findViewById(R.id.calendar_today_fortune_content_layout);
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) card.findViewById(R.id.fortune_color)).getText().length() > 0);
        content.performClick();
        // the click listener takes clicks again once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FortuneDetailActivity.class.getName(),
                shadowOf(tab.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNameIsRefused() {
        UIPersonalInfoAty activity = open();
        activity.findViewById(R.id.btn_finish).performClick();
        // Runs the posted toast before its text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.error_wrong_name), ShadowToast.getTextOfLatestToast());
        // Nothing was stored, so the people data still returns null for this user.
        assertNull(saved(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theDetailsFourTabsShowTheStandInsFortune() throws Exception {
        UIPersonalInfoAty profile = open();
        ((EditText) profile.findViewById(R.id.personal_name_edit)).setText("杜甫");
        profile.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FortuneDetailActivity detail = Robolectric.buildActivity(FortuneDetailActivity.class).setup().get();
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Each of the four tabs is selected in turn and its loading view awaited; the message
        // names any tab that came back empty.
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((FortuneDetailFragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            waitUntil(() -> page.findViewById(R.id.loadingRefreshView).getVisibility() != View.VISIBLE);
            assertTrue("tab " + tab, ((TextView) page.findViewById(R.id.comprehensiveContent)).getText().length() > 0);
        }
    }

    @Test
    public void aProfileChangedWithTheStandInStoppedShowsATabsErrorNotTheOldFortuneAndRetryLoads() throws Exception {
        UIPersonalInfoAty profile = open();
        ((EditText) profile.findViewById(R.id.personal_name_edit)).setText("王维");
        profile.findViewById(R.id.btn_finish).performClick();
        waitUntil(profile::isFinishing);
        View year = yearTab();
        waitUntil(() -> year.findViewById(R.id.loadingRefreshView).getVisibility() != View.VISIBLE);
        // Port 0 gets a free port, and closing the socket at the end of the block leaves nothing
        // listening there. Requests sent to it therefore fail.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("api.host", "http://127.0.0.1:" + free.getLocalPort());
        }
        // another birth hour: the year answer stored for the profile before is not shown for it
        profile = open();
        pickHour(profile, 9);
        profile.findViewById(R.id.btn_finish).performClick();
        waitUntil(profile::isFinishing);

        View page = yearTab();
        View loading = page.findViewById(R.id.loadingRefreshView);
        // An enabled loading view is taken as the failed, tappable state, whose hint text is
        // checked next.
        waitUntil(() -> loading.isEnabled());
        assertEquals("网络获取失败", ((TextView) page.findViewById(R.id.hintTextView)).getText().toString());

        // Restoring the working address before the tap lets the retry reach the backend and fill
        // the tab.
        System.setProperty("api.host", host);
        loading.performClick();
        waitUntil(() -> loading.getVisibility() != View.VISIBLE);
        assertTrue(((TextView) page.findViewById(R.id.comprehensiveContent)).getText().length() > 0);
    }
}
