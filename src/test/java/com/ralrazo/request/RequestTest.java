package com.ralrazo.request;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrazo.CommData.HolidayInfo;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequest;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayRequestParams;
import com.ralrazo.request.HistoryTodayRequest.HistoryTodayResult;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequest;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoRequestParams;
import com.ralrazo.request.TodayFortuneInfoRequest.TodayFortuneInfoResult;
import com.ralrazo.stub.BackendServer;
import com.peltaren.calendar.holiday.HolidayProvider;
import com.ralrazo.UI.news.manager.SohuInformationManager;
import com.ralrazo.UI.news.manager.VideoCardLoader;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through the app's request classes against the backend stand-in (api.host points there). */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private String host;

    @Before
    public void startBackend() throws Exception {
        host = BackendServer.start();
    }

    @After
    public void restoreHost() {
        System.setProperty("api.host", host);
    }

    /** Lets the request threads answer and the main looper deliver, until the listener has run. */
    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        waitUntil(() -> done.get() != null);
    }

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
        return new HistoryTodayRequestParams().setDate(date).setVi("0").setPs("5");
    }

    @Test
    public void historyOfADayArrivesInOnRequestSuccess() throws Exception {
        HistoryListener listener = new HistoryListener();
        assertTrue(new HistoryTodayRequest().requestBackground(historyParams("1001"), listener));
        waitFor(listener.done);
        HistoryTodayResult result = listener.success.get();
        assertNotNull(result);
        assertEquals(1, result.status);
        assertEquals(1, result.response.result.items.size());
        assertEquals("1949", result.response.result.items.get(0).year);
        assertTrue(result.response.result.items.get(0).title.contains("开国大典"));
    }

    @Test
    public void unknownKeyReachesOnRequestFailWithTheServersMessage() throws Exception {
        HistoryListener listener = new HistoryListener();
        new HistoryTodayRequest().requestBackground(historyParams("1399"), listener);
        waitFor(listener.done);
        assertNull(listener.success.get());
        assertEquals(1, listener.fail.get().code);
        assertEquals("no events for date 1399", listener.fail.get().getErrorMsg());
    }

    @Test
    public void failedCheckParamsSendsNothing() {
        HistoryListener listener = new HistoryListener();
        HistoryTodayRequestParams params = new HistoryTodayRequestParams() {
            @Override
            public boolean checkParams() {
                return false;
            }
        };
        assertFalse(new HistoryTodayRequest().requestBackground(params.setDate("1001"), listener));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listener.done.get());
    }

    @Test
    public void refusedConnectionReachesOnRequestFail() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.host", "http://127.0.0.1:" + closedPort);
        HistoryListener listener = new HistoryListener();
        new HistoryTodayRequest().requestBackground(historyParams("0230"), listener);
        waitFor(listener.done);
        assertNull(listener.success.get());
        assertFalse(listener.fail.get().isConnectSuccess());
    }

    @Test
    public void todayFortuneIsPostedAsJsonAndReturnsItsResult() throws Exception {
        TodayFortuneInfoRequestParams params = new TodayFortuneInfoRequestParams();
        params.jsonPostParams.personal = new TodayFortuneInfoRequestParams.JsonPostParams.Personal();
        params.jsonPostParams.personal.name = "张三";
        params.jsonPostParams.personal.birthday = "1988-03-02";
        final AtomicReference<TodayFortuneInfoResult> success = new AtomicReference<>();
        final AtomicReference<Object> done = new AtomicReference<>();
        new TodayFortuneInfoRequest().requestBackground(params, new TodayFortuneInfoRequest.TodayFortuneInfoOnResponseListener() {
            @Override
            public void onRequestFail(TodayFortuneInfoResult result) {
                done.set(result);
            }

            @Override
            public void onRequestSuccess(TodayFortuneInfoResult result) {
                success.set(result);
                done.set(result);
            }
        });
        waitFor(done);
        TodayFortuneInfoResult.Response.Result result = success.get().response.result;
        assertNotNull(result.today.all.desc);
        int index = Integer.parseInt(result.today.all.index);
        assertTrue(index >= 1 && index <= 5);
        assertNotNull(result.lucky.color.name);
    }

    @Test
    public void holidaysOfAYearComeThroughTheBlockingRequest() {
        List<HolidayInfo> holidays = new HolidayProvider().loadHolidays(2026);
        assertNotNull(holidays);
        boolean springFestival = false;
        for (HolidayInfo info : holidays) {
            springFestival |= "2026-02-17".equals(info.getDate()) && "春节".equals(info.getName());
        }
        assertTrue(springFestival);
        assertNull(new HolidayProvider().loadHolidays(1900));
    }

    /** The news request has no envelope and replaces its result object while parsing. */
    @Test
    public void newsFeedArticlesAreLoadedWithoutSessionHeader() throws Exception {
        SohuInformationManager manager = new SohuInformationManager();
        manager.buildUrl(null);
        manager.startLoading(2);
        waitUntil(() -> manager.cachedCount() == 2);
        assertEquals(0, manager.popNews().adType);
    }

    /** The video list follows nextPage until it holds as many videos (style 7) as asked for. */
    @Test
    public void videoListQueuesVideosAcrossPages() throws Exception {
        VideoCardLoader loader = new VideoCardLoader();
        loader.setPageUrl("https://service.example/api/video/list?page=1");
        loader.requestVideos(3);
        waitUntil(() -> loader.size() == 3);
        assertEquals(7, loader.pollVideo().style);
        assertFalse(loader.hasPageUrl());
    }
}
