/*
 * Tests the app's request layer against BackendServer, which the @Before method starts before each
 * test. Each test sends work to background threads, then polls with waitUntil until a listener
 * field, the news cache or the video queue shows the outcome. The three paths covered are the
 * history request's failure path, the news manager filling its cache, and the video loader
 * following pages.
 */
package com.ralrazo.request;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequest;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequestParams;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.ralrazo.stub.BackendServer;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.news.manager.VideoCardLoader;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through the app's request classes against the backend stand-in (api.host points there). */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Lets the request threads answer and the main looper deliver, until the listener has run. */
    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        waitUntil(() -> done.get() != null);
    }

    /**
     * Stores the result under success or fail, by callback, and sets done in both cases, so
     * waitFor ends on either path and the test can tell which one ran.
     */
    static class HistoryListener extends HistoryTodayRequest.HistoryTodayOnResponseListener {
        final AtomicReference<HistoryTodayResult> success = new AtomicReference<>();
        final AtomicReference<HistoryTodayResult> fail = new AtomicReference<>();
        final AtomicReference<Object> done = new AtomicReference<>();

        @Override
        public void onRequestSuccess(HistoryTodayResult result) {
            success.set(result);
            done.set(result);
        }

        @Override
        public void onRequestFail(HistoryTodayResult result) {
            fail.set(result);
            done.set(result);
        }
    }

    private static HistoryTodayRequestParams historyParams(String date) {
        // Only the date varies; the other two parameters are fixed strings.
        return new HistoryTodayRequestParams().setDate(date).setVi("0").setPs("5");
    }

    @Test
    public void unknownKeyReachesOnRequestFailWithTheServersMessage() throws Exception {
        HistoryListener listener = new HistoryListener();
        new HistoryTodayRequest().requestBackground(historyParams("1399"), listener);
        waitFor(listener.done);
        assertNull(listener.success.get());
        // The fail result holds the code and the message from the server's reply.
        assertEquals(1, listener.fail.get().code);
        assertEquals("no events for date 1399", listener.fail.get().getErrorMsg());
    }

    /** The news request has no envelope and replaces its result object while parsing. */
    @Test
    public void newsFeedArticlesAreLoadedWithoutSessionHeader() throws Exception {
        SohuInformationManager manager = new SohuInformationManager();
        manager.buildUrl(null);
        manager.startLoading(2);
        // startLoading(2) asks for two articles; the wait ends once the cache holds exactly two.
        waitUntil(() -> manager.cachedCount() == 2);
        assertEquals(0, manager.popNews().adType);
    }

    /** The video list follows nextPage until it holds as many videos (style 7) as asked for. */
    @Test
    public void videoListQueuesVideosAcrossPages() throws Exception {
        VideoCardLoader loader = new VideoCardLoader();
        loader.setPageUrl("https://service.example/api/video/list?page=1");
        loader.requestVideos(3);
        // Waits until three videos are queued; hasPageUrl being false afterwards means the loader
        // no longer holds a next page url.
        waitUntil(() -> loader.size() == 3);
        assertEquals(7, loader.pollVideo().style);
        assertFalse(loader.hasPageUrl());
    }
}
