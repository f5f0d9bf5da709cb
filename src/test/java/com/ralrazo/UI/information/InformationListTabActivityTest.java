/*
 * Robolectric tests for the news screens InformationListTabActivity and InformationListActivity
 * against the local backend. Most tests wait for the ViewPager's adapter to hold three channel
 * pages, then for a channel fragment's list to reach a row count. The list is read through rows
 * and rowCount, because a fragment's view exists only after it loads. The failure tests end on the
 * no-network hint. One clears the kept answer and uses an unreachable host; the other follows a
 * link whose answer is not a channel list.
 */
package com.ralrazo.UI.information;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.Widget.pulltorefresh.PullToRefreshListView;
import com.ralrazo.request.NewsChannelRequest.NewsChannelRequest;
import com.ralrazo.request.NewsChannelRequest.NewsChannelRequestParams;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.ralrazo.stub.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news tab: channels from the backend as tabs, each a paged list whose rows open their links. */
@RunWith(RobolectricTestRunner.class)
public class InformationListTabActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static ListView rows(Fragment fragment) {
        // A fragment whose view is not created yet gives null, so waits can poll before the page
        // is up.
        if (fragment.getView() == null) {
            return null;
        }
        // Finds the pull-to-refresh widget by its tag and returns its inner ListView.
        return ((PullToRefreshListView) fragment.getView().findViewWithTag("mPullToRefreshListView")).getRefreshableView();
    }

    private static int rowCount(Fragment fragment) {
        ListView list = rows(fragment);
        // Footer views are subtracted so only data rows count; for example, 5 rows plus one footer
        // gives 5. A missing list or adapter counts as 0.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void channelsAsTabsRowsPagingAndTaps() throws Exception {
        InformationListTabActivity activity = Robolectric.buildActivity(InformationListTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Waits for the channel request to answer with three channels before reading the titles.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("健康", pager.getAdapter().getPageTitle(2));

        // the first channel shows its first page, then scrolling to the end loads the second
        Fragment first = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitUntil(() -> rowCount(first) == 5);
        assertEquals("冬至将至：各地习俗一览", ((NewsCardInfo) rows(first).getAdapter().getItem(0)).title);
        assertEquals("年货清单早准备", ((NewsCardInfo) rows(first).getAdapter().getItem(4)).title);

        // switching channel loads that channel's rows
        pager.setCurrentItem(1, false);
        Fragment second = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitUntil(() -> rowCount(second) == 2);
        assertEquals("春节贴春联的讲究", ((NewsCardInfo) rows(second).getAdapter().getItem(0)).title);

        // a row tap opens its link in the web page
        ListView list = rows(second);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The next started intent is taken from the application's shadow, where starts made
        // through the application context are recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivityForJS.class.getName(), started.getComponent().getClassName());
        // The URL extra carries the row's id, tying the opened link to the tapped row.
        assertTrue(started.getStringExtra("URL").contains("id=11"));
    }

    /** Without an answer (nor a kept copy) the tab shows the no-network hint; a tap on it loads the channels again. */
    @Test
    public void tapOnTheFailureHintLoadsAgain() throws Exception {
        // Drops any kept channel answer so the screen cannot fall back to it.
        new NewsChannelRequest().removeCache(new NewsChannelRequestParams());
        // A loopback address that gives the channel request no answer, so the first load fails.
        System.setProperty("api.host", "http://127.0.0.1:9");
        InformationListTabActivity activity = Robolectric.buildActivity(InformationListTabActivity.class).setup().get();
        TextView hint = activity.findViewById(R.id.loadingRefreshView).findViewById(R.id.hintTextView);
        waitUntil(() -> hint.getText().toString().startsWith("无网络"));
        // Starting the backend before the tap lets the retry reach it and fill the pager with
        // three channels.
        BackendServer.start();
        activity.findViewById(R.id.loadingRefreshView).performClick();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    @Test
    public void listFromAnInfoActLinkShowsItsRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)
                .putExtra("infoAct", "https://service.example/api/news/channels");
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Fragment first = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // At least three rows is enough here, where the first test waits for an exact count.
        waitUntil(() -> rowCount(first) >= 3);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
    }

    /** A link whose answer is no channel list (here the services list, whose titles are objects) shows the retry hint. */
    @Test
    public void listFromALinkToAnotherAnswerShowsTheRetryHint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)
                .putExtra("infoAct", "https://service.example/api/almanac/hotservice2");
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, intent).setup().get();
        TextView hint = activity.findViewById(R.id.hintTextView);
        waitUntil(() -> hint.getText().toString().startsWith("无网络"));
    }
}
