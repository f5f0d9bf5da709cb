/*
 * Exercises HuangliActivity, the day almanac screen, against a local backend. Before each test the
 * backend is started and its host kept, and the almanac cache is set back to today, because the
 * cache holds the selected day across screens; after each test the host is written back to the
 * api.host system property, which one test points at a closed port. Tests move the date through
 * the presenter, the arrows, a swipe, the today button and the date picker, and check the zodiac,
 * tools and fun cards, using waitUntil for content that arrives from the network.
 */
package com.peltaren.calendar.UI.huangli;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.UI.R;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.stub.BackendServer;
import com.nd.calendar.util.DateUtil;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.UI.huangli.zodiac.Zodiac;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuangliActivityTest {
    private String host;

    @Before
    public void startBackend() throws Exception {
        // The returned host is kept so restoreHost and the retry test can point api.host back at
        // this server.
        host = BackendServer.start();
        // the almanac cache keeps the last selected day across screens
        AlmanacCache.getInstance().getToday();
        // Calling getToday before selecting today makes sure the cache has its today value before
        // selectDate uses it.
        AlmanacCache.getInstance().selectDate(DateUtil.getToday(), 0);
    }

    @After
    public void restoreHost() {
        // Without this, a test that left api.host on a closed port would make every later test's
        // requests fail.
        System.setProperty("api.host", host);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static HuangliActivity open() {
        HuangliActivity activity = Robolectric.buildActivity(HuangliActivity.class).setup().get();
        // Idling after setup lets the first page and the hour rows bind before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsAKnownDaysAlmanacAndMarksTheCurrentHourToday() {
        HuangliActivity activity = open();
        LinearLayout hours = activity.findViewById(R.id.jixiong);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Same slot rule as on the compass screen: 23:00 and 0:00 share slot 0, and 14:00 gives
        // (14 + 1) / 2 = 7.
        int current = hour == 23 ? 0 : (hour + 1) / 2;
        for (int i = 0; i < 12; i++) {
            View row = hours.getChildAt(i);
            assertTrue(text(row, R.id.jx_key).length() > 0);
            // On today's page only the current slot has a background; every other row has none.
            assertEquals("hour " + i, i == current, row.getBackground() != null);
        }

        DateInfo day = new DateInfo(2024, 2, 10);
        activity.getPresenter().setDate(day, false);
        shadowOf(Looper.getMainLooper()).idle();

        YjcInfo info = AdControl.getInstance(activity).getCalendarModule().getYjcInfo(day);
        // The header pads only the year with a space: "2024年 2月10日", month and day unpadded.
        assertEquals("2024年 2月10日", text(activity.getWindow().getDecorView(), R.id.calendar_year_month));
        // The day texts are read from the holder of the pager's current page rather than from the
        // window.
        View page = activity.pageAdapter.obtainHolder(activity.dayViewPager.getCurrentItem()).getRootView();
        assertEquals("正月初一", text(page, R.id.day_nongli));
        assertEquals("周六 第6周  甲辰[龙]年 丙寅月 甲辰日", text(page, R.id.day_tiangan));
        assertEquals(info.getStrYi(), text(activity.getWindow().getDecorView(), R.id.huangli_yi_view));
        assertEquals(info.getStrJi(), text(activity.getWindow().getDecorView(), R.id.huangli_ji_view));
        // 2024-02-10 is not today, so no hour slot is highlighted.
        for (int i = 0; i < 12; i++) {
            assertNull(hours.getChildAt(i).getBackground());
        }

        // the zodiac changes at the lunar new year: its eve is still the rabbit's
        activity.getPresenter().setDate(new DateInfo(2024, 2, 9), false);
        shadowOf(Looper.getMainLooper()).idle();
        page = activity.pageAdapter.obtainHolder(activity.dayViewPager.getCurrentItem()).getRootView();
        // Only the year part is checked, because it is the part that flips at the lunar new year.
        assertTrue(text(page, R.id.day_tiangan).contains("癸卯[兔]年"));
    }

    @Test
    public void theNextArrowAndASwipeShowTheNextDay() {
        HuangliActivity activity = open();
        activity.getPresenter().setDate(new DateInfo(2024, 2, 10), false);
        activity.findViewById(R.id.dayRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, activity.getPresenter().getDate().getDay());

        // Advancing the pager by one item stands for a swipe; the presenter's date must follow it
        // to the 12th.
        activity.dayViewPager.setCurrentItem(activity.dayViewPager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, activity.getPresenter().getDate().getDay());
        assertEquals("2024年 2月12日", text(activity.getWindow().getDecorView(), R.id.calendar_year_month));

        activity.findViewById(R.id.calendar_today).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The today button must bring the presenter back to the current date, whatever date was
        // shown before.
        assertTrue(activity.getPresenter().getDate().isToday());
    }

    @Test
    public void thePickerSetsTheChosenDate() {
        HuangliActivity activity = open();
        activity.findViewById(R.id.ly_calendar_year_month).performClick();
        // The popup opened by the header click is the newest one the shadow application has
        // recorded.
        DatePickerPopup picker = (DatePickerPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.setDate(new DateInfo(2030, 5, 1));
        // The date only takes effect once the confirm button in the popup is clicked.
        picker.getContentView().findViewById(R.id.setdateId).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DateInfo date = activity.getPresenter().getDate();
        assertEquals(2030, date.getYear());
        assertEquals(5, date.getMonth());
        assertEquals(1, date.getDay());
    }

    @Test
    public void theZodiacCardShowsTheChosenSignsFortuneAndReloadsOnAChange() throws Exception {
        // The chosen sign is static state, set before the activity opens so the card loads index
        // 0, which the test expects to show "鼠".
        Zodiac.setTargetIndex(0);
        HuangliActivity activity = open();
        View card = activity.findViewById(R.id.zodiac_fortune);
        waitUntil(() -> card.findViewById(R.id.zodiac_fortune_content_layout).getVisibility() == View.VISIBLE);
        assertEquals("鼠", text(card, R.id.tv_zodiac_name));
        assertTrue(text(card, R.id.fortune_color).length() > 0);

        card.findViewById(R.id.iv_zodiac_change).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's tv_zodiac5 selects index 4, "龙", so the popup ids count from 1 while the
        // index counts from 0.
        popup.findViewById(R.id.tv_zodiac5).performClick();
        // Right after the choice, before the new answer arrives, the card shows its error layout.
        assertEquals(View.VISIBLE, card.findViewById(R.id.zodiac_fortune_error_layout).getVisibility());
        waitUntil(() -> card.findViewById(R.id.zodiac_fortune_content_layout).getVisibility() == View.VISIBLE);
        assertEquals("龙", text(card, R.id.tv_zodiac_name));
        assertEquals(4, Zodiac.getTargetIndex());

        card.findViewById(R.id.zodiac_fortune_content_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the loaded content must start another activity.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theToolsCardListsTheStandInsToolsAndATapOpensOne() throws Exception {
        HuangliActivity activity = open();
        GridView grid = activity.findViewById(R.id.grid_view);
        // The grid is filled only after the backend answers, so the test polls for a non-empty
        // adapter.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.huangli_other).getVisibility());

        // getView with a null convert view builds a fresh item view from the adapter; tapping it
        // must start an activity.
        View first = grid.getAdapter().getView(0, null, grid);
        assertTrue(text(first, R.id.tvName).length() > 0);
        first.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFunCardListsTheStandInsCardsAndATapOpensOne() throws Exception {
        HuangliActivity activity = open();
        View section = activity.findViewById(R.id.huangli_funny_divination);
        waitUntil(() -> section.getVisibility() == View.VISIBLE);
        // the cards are drawn a moment after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LinearLayout cards = section.findViewById(R.id.ll_list);
        assertTrue(text(cards.getChildAt(0), R.id.news_title).length() > 0);
        cards.getChildAt(0).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoAdTheBannerStaysHidden() {
        // With this ad id stored, the banner must stay GONE.
        PrefsUtil.put("KEY_ADTOOLBANNER_ADID", "1002");
        HuangliActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.hl_banner).getVisibility());
    }

    @Test
    public void withNoAnswerTheCardsShowTheirRetryState() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes when the try block ends, so
        // connections to that port are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("api.host", "http://127.0.0.1:" + free.getLocalPort());
        }
        // a sign no other test asks for, so no cached answer stands in for the network
        Zodiac.setTargetIndex(7);
        HuangliActivity activity = open();
        View card = activity.findViewById(R.id.zodiac_fortune);
        waitUntil(() -> card.findViewById(R.id.zodiac_fortune_retry_btn).getVisibility() == View.VISIBLE);
        assertEquals("网络获取失败", text(card, R.id.fortune_load_error_tips));

        // The real host is restored before the retry, so the retry reaches the backend and the
        // content layout appears.
        System.setProperty("api.host", host);
        card.findViewById(R.id.zodiac_fortune_retry_btn).performClick();
        waitUntil(() -> card.findViewById(R.id.zodiac_fortune_content_layout).getVisibility() == View.VISIBLE);
    }
}
