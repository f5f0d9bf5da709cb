/*
 * Drives three news screens under Robolectric. A link resolved by JumpUrlControl opens
 * NewsListActivity, which fills its pull-to-refresh list from the backend that BackendServer
 * starts. A push Intent to UIMainActivity makes it start two news screens in turn.
 * PinterestListActivity loads its URL in a WebView and passes tapped links to
 * WebViewActivityForJS. Robolectric's shadow queue hands started Intents back first in, first out,
 * so the order of the getNextStartedActivity calls must match the order in which the activities
 * were started.
 */
package com.ralrazo.UI.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.information.InformationListActivity;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.Widget.pulltorefresh.PullToRefreshListView;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.ralrazo.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News pages opened from links: one paged list for a URL (cAct 601), the image-card list of a web page. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {

    @Test
    public void listOfALinkShowsItsRows() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // resolveIntent returns the Intent the app would fire for this URL, and that Intent's
        // extras carry the list URL into NewsListActivity.
        Intent intent = JumpUrlControl.resolveIntent(app, "https://service.example/api/news/list?tagId=2&page=1&cAct=601");
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // The list is found by its view tag, not by an id, and getRefreshableView gives the inner
        // ListView that holds the adapter.
        ListView rows = ((PullToRefreshListView) activity.getWindow().getDecorView()
                .findViewWithTag("mPullToRefreshListView")).getRefreshableView();
        // This polls up to 200 times, 25 ms apart (about 5 seconds), until an adapter exists with
        // at least two rows besides footers. Footers count in getCount, so they are subtracted.
        // Idling the main looper each round runs the callbacks that the background answer posted.
        for (int i = 0; i < 200 && (rows.getAdapter() == null || rows.getAdapter().getCount() - rows.getFooterViewsCount() < 2); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check is for exactly two rather than at least two, so it fails if the answer held
        // more rows.
        assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        // Items are NewsCardInfo beans, so the cast fails if the adapter holds anything else.
        assertEquals("春节贴春联的讲究", ((NewsCardInfo) rows.getAdapter().getItem(0)).title);
    }

    /** A push carries the news list ("infoAct") and its own link ("url"): the main screen opens both. */
    @Test
    public void pushLinksOpenTheirNewsLists() throws Exception {
        BackendServer.start();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), UIMainActivity.class)
                .putExtra("infoAct", "https://service.example/api/news/channels")
                .putExtra("url", "https://service.example/api/news/list?tagId=2&page=1&cAct=601");
        // setup runs create, start and resume, and during these the main screen reads both extras
        // and starts its screens.
        Robolectric.buildActivity(UIMainActivity.class, push).setup().get();
        // The first started Intent belongs to the "url" extra, so the link's list is opened before
        // the infoAct list.
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        // contains is used instead of equals, so the passed URL may differ from the pushed one in
        // its other parameters.
        assertTrue(news.getStringExtra(NewsListActivity.EXTRA_URL).contains("tagId=2"));
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InformationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("https://service.example/api/news/channels", list.getStringExtra("infoAct"));
    }

    @Test
    public void imageCardsLoadTheLinkAndACardOpensInTheWebPage() {
        // navColor is a #RRGGBB string, and the title bar is expected to show it opaque, as
        // 0xff336699.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinterestListActivity.class)
                .putExtra(PinterestListActivity.EXTRA_URL, "https://service.example/pics")
                .putExtra("navColor", "#336699");
        PinterestListActivity activity = Robolectric.buildActivity(PinterestListActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.pinterest_web);
        // The WebView shadow records the last URL given to loadUrl, which shows that EXTRA_URL is
        // loaded unchanged.
        assertEquals("https://service.example/pics", shadowOf(web).getLastLoadedUrl());
        assertEquals(0xff336699, ((ColorDrawable) activity.findViewById(R.id.pinterest_title_bar).getBackground()).getColor());

        // Calling the installed WebViewClient directly acts as a tap on a card link, with no real
        // page needed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://service.example/pics/1");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivityForJS.class.getName(), card.getComponent().getClassName());
        assertEquals("https://service.example/pics/1", card.getStringExtra("URL"));
        // getBooleanExtra returns its false default when the extra is absent, so this passes only
        // if the list sets the flag.
        assertTrue(card.getBooleanExtra("is_from_pinterest_list_activity", false));
    }
}
