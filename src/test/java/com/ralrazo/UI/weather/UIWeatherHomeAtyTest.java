/*
 * Covers UIWeatherHomeAty, the weather page, together with the UIMainActivity actions and links
 * that open it. The helper open saves a one-city list through AdControl's city store before
 * building the page, so the page asks the backend for that city's code. The helper cards builds
 * row 0 of the page's news list, which holds the weather cards, and texts collects the visible
 * strings under a view. Several tests first store a fresh push_time so that the main screen's push
 * poll posts nothing into later tests. The last test checks pull-to-refresh against
 * AccountManager's guest state.
 */
package com.ralrazo.UI.weather;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.JumpUrlControl;
import com.nd.calendar.common.PreferenceHelper;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.UIWarningDetailAty;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.weather.detail.WeatherDetailActivity;
import com.ralrazo.sync.AccountManager;
import com.ralrazo.stub.BackendServer;
import com.ralrazo.UI.weather.view.PullRefreshWeatherNewsListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UIWeatherHomeAtyTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * The city list is replaced with one city of id 1 before the activity is built, because the
     * page reads that list while it is set up. The code chooses the backend's answer: a known code
     * returns data and an unknown code leads to the error state.
     */
    private static UIWeatherHomeAty open(String code, String name) throws InterruptedException {
        CityWeatherInfo city = new CityWeatherInfo();
        city.id = 1;
        city.cityCode = code;
        city.cityName = name;
        AdControl.getInstance(RuntimeEnvironment.getApplication()).getCityWeatherStore().saveCityList(Arrays.asList(city));
        return Robolectric.buildActivity(UIWeatherHomeAty.class).setup().get();
    }

    /** the page's cards: the header of its news list */
    private static View cards(UIWeatherHomeAty activity) {
        ListView list = ((PullRefreshWeatherNewsListView) activity.findViewById(R.id.weather_refresh_root)).getListView();
        // Row 0 is built with a null convertView, so the header is inflated afresh. A null adapter
        // means nothing has loaded yet, and waitUntil polls on that.
        return list.getAdapter() == null ? null : list.getAdapter().getView(0, null, list);
    }

    private static List<String> texts(View view, List<String> out) {
        // isShown skips text views that are hidden or sit inside a hidden parent, so only visible
        // text is collected.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // The loop runs only for view groups; for a plain view the instanceof check in the
        // condition ends it at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        // Returns the same list that was passed in, filled depth first in child order.
        return out;
    }

    @Test
    public void theMainScreensWeatherActionOpensThePage() {
        // polled just now: the main screen's push poll would post into a later test (PushTest)
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLong("push_time", System.currentTimeMillis());
        // ACT_SHOW_WEATHER makes the main screen start the weather page, which must be its first
        // started activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIMainActivity.class).setAction(UIMainActivity.ACT_SHOW_WEATHER);
        UIMainActivity main = Robolectric.buildActivity(UIMainActivity.class, intent).setup().get();
        assertEquals(UIWeatherHomeAty.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeatherLinkToTheMainScreenInTheBackgroundOpensThePageOnce() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLong("push_time", System.currentTimeMillis());
        // Set up, paused and stopped, the main screen sits in the background before the link
        // arrives.
        ActivityController<UIMainActivity> main = Robolectric.buildActivity(UIMainActivity.class).setup().pause().stop();
        Intent link = JumpUrlControl.resolveIntent(RuntimeEnvironment.getApplication(), "https://calendar.example/weather?cAct=7");
        // The link's action and extras are copied onto an Intent aimed at UIMainActivity and
        // delivered through newIntent. The screen is then restarted and resumed, which is the path
        // an existing screen takes when a link reaches it.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), UIMainActivity.class).setAction(link.getAction()).putExtras(link))
                .restart().resume();
        int opened = 0;
        // Every started Intent is drained and those for the weather page are counted. A count of
        // exactly one means that the new intent and the resume do not both open it.
        for (Intent started; (started = shadowOf((Activity) main.get()).getNextStartedActivity()) != null; ) {
            opened += UIWeatherHomeAty.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    @Test
    public void theTomorrowActionOpensTomorrowsDetailOnceTheDataShows() throws Exception {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLong("push_time", System.currentTimeMillis());
        // The action is the show-first-city action with the show-tomorrow flag appended to it.
        Robolectric.buildActivity(UIMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), UIMainActivity.class)
                .setAction(UIMainActivity.ACT_SHOW_FIRST_CITY + UIMainActivity.ACT_FLAG_SHOW_TOMORROW)).setup();
        // The main screen's started activities are cleared, so the next Intent read comes from the
        // weather page itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final UIWeatherHomeAty activity = open("101210101", "杭州");
        waitUntil(() -> cards(activity) != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The act URL must end with the city code and tomorrow's ISO date: situs=101210101&date=
        // followed by today plus one day.
        assertTrue(detail.getStringExtra("act").endsWith("situs=101210101&date=" + LocalDate.now().plusDays(1)));
    }

    @Test
    public void savedCityShowsTheStandInsWeather() throws Exception {
        final UIWeatherHomeAty activity = open("101010100", "北京");
        waitUntil(() -> cards(activity) != null);
        List<String> texts = texts(cards(activity), new ArrayList<String>());
        assertEquals("-2°", ((TextView) cards(activity).findViewById(R.id.tv_current_temperature)).getText().toString());
        assertEquals("晴", ((TextView) cards(activity).findViewById(R.id.tv_weather_description)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("空气质量", "35", "良")));
        // Three days' highs and lows; containsAll ignores order and duplicates.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("3°", "-7°", "4°", "-6°", "2°", "-5°")));
        // the news feed follows the cards
        final ListView list = ((PullRefreshWeatherNewsListView) activity.findViewById(R.id.weather_refresh_root)).getListView();
        // A count above one means at least one row beyond the header in row 0, and that row must
        // be a news card.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        assertTrue(list.getAdapter().getItem(1) instanceof NewsCardInfo);
    }

    @Test
    public void cityTheStandInDoesNotKnowShowsTheErrorState() throws Exception {
        // The backend has no data for this code, so the page shows the error layout and refresh
        // tip and hides the list.
        final UIWeatherHomeAty activity = open("100000000", "无名");
        waitUntil(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weather_refresh_root).getVisibility());
    }

    @Test
    public void warningShowsOnTheMainCardAndOpensItsDetail() throws Exception {
        final UIWeatherHomeAty activity = open("101050101", "哈尔滨");
        waitUntil(() -> cards(activity) != null);
        List<String> texts = texts(cards(activity), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("蓝色预警", "寒潮")));

        ViewGroup recycler = (ViewGroup) cards(activity).findViewById(R.id.circleRecyclerView);
        View warning = null;
        // This finds the child of circleRecyclerView whose visible text includes the warning
        // level. If several match, the last one is kept.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i), new ArrayList<String>()).contains("蓝色预警")) {
                warning = recycler.getChildAt(i);
            }
        }
        // The touch point is the centre of that child. getLeft and getTop are relative to the
        // recycler, which is the view that receives the events.
        float x = warning.getLeft() + warning.getWidth() / 2f, y = warning.getTop() + warning.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point form a tap that the recycler
        // handles as a click on that child.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UIWarningDetailAty.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("URL").contains("city=101050101"));
    }

    @Test
    public void pullToRefreshSignsAGuestInBeforeItRefreshes() throws Exception {
        AccountManager.init(RuntimeEnvironment.getApplication());   // a guest: another test may have signed in
        final UIWeatherHomeAty activity = open("101010100", "北京");
        waitUntil(() -> cards(activity) != null);
        PullRefreshWeatherNewsListView list = (PullRefreshWeatherNewsListView) activity.findViewById(R.id.weather_refresh_root);
        final TextView title = (TextView) activity.findViewById(R.id.weather_title_city);

        // With a guest signed in, the first pull only signs in: the login is done and the title
        // carries no updating suffix yet.
        list.autoRefresh();
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("北京", title.getText().toString());

        // Once signed in, a pull refreshes at once, and the title gains the updating suffix until
        // the answer arrives.
        list.autoRefresh();
        assertEquals("北京 更新中…", title.getText().toString());
        // Both must hold: the title has reverted and the list has left its refreshing state.
        waitUntil(() -> "北京".equals(title.getText().toString()) && !list.isRefreshing());
    }
}
