/*
 * Delivers push messages as broadcasts carrying a JSON custom content, then checks which
 * notification the receiver posts, what its remote views show and where its tap leads. Type 1
 * posts under 3009, type 2 under 3011, type 3 under 3010 and type 4 under 3013. Text is read by
 * inflating the notification's RemoteViews, and the tap target is the Intent saved in its
 * PendingIntent. Notifications and static state outlive a single test, so some checks go by text,
 * and some tests set push_time or isRun first.
 */
package com.ralrazo.UI.baidu.push;

import static com.ralrazo.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.calendar.common.PreferenceHelper;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.ralrazo.UI.R;
import com.ralrazo.UI.UIMainActivity;
import com.ralrazo.UI.UIWelcome;
import com.ralrazo.UI.calendar.UICalendarTaskListAty;
import com.ralrazo.stub.BackendServer;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Pushes as the push stand-in delivers them: a broadcast to the manifest's PushMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Every pushed act is this cAct 263 URL, so a tap should carry it as the url extra and lead to
     * UICalendarTaskListAty.
     */
    private static final String TASKS = "http://calendar.example/a?cAct=263";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void deliver(String id, int type, String more) {
        // The JSON is built by hand: id, type and act always, then more, which must begin with a
        // comma unless empty.
        String json = "{\"id\":\"" + id + "\",\"type\":" + type + ",\"act\":\"" + TASKS + "\"" + more + "}";
        // setPackage keeps the broadcast inside the app so the manifest receiver gets it; the idle
        // lets the delivery run before anything is read.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String text(Notification n, int viewId) {
        // apply inflates the RemoteViews into a throwaway parent so the text views can be read.
        return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(viewId)).getText().toString();
    }

    private static Intent tapOf(Notification n) {
        // getSavedIntent returns the Intent the PendingIntent was built from.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushTypePostsItsNotificationWhoseTapCarriesTheUrl() {
        // Each type reads its own stat fields: title, text and cityName for type 1, title2 and
        // text2 for type 2, and a stat type with title and text for type 3.
        deliver("1", 1, ",\"stat\":{\"title\":\"明日降温\",\"text\":\"北京 -5℃\",\"cityName\":\"北京\",\"countryName\":\"\"}");
        deliver("2", 2, ",\"stat\":{\"title2\":\"新功能\",\"text2\":\"记事可以重复了\"}");
        deliver("3", 3, ",\"stat\":{\"type\":1,\"title\":\"新闻\",\"text\":\"冬至习俗\"}");
        Notification weather = posted(3009);
        assertEquals("明日降温", text(weather, R.id.tv_title));
        assertEquals("北京", text(weather, R.id.tv_town));
        assertEquals("记事可以重复了", text(posted(3011), R.id.tv_text));
        // the app is named 黄历日历, so a push keeps its own title
        assertEquals("新功能", text(posted(3011), R.id.tv_title));
        assertEquals("冬至习俗", text(posted(3010), R.id.tv_content));
        // All three taps open UIMainActivity with the act URL as the url extra.
        for (int id : new int[]{3009, 3011, 3010}) {
            Intent tap = tapOf(posted(id));
            assertEquals(UIMainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(TASKS, tap.getStringExtra("url"));
        }
    }

    @Test
    public void dailyPushShowsTodaysYiAndJiFromTheAlmanac() {
        // Type 4 needs no stat: its text comes from today's lunar day, so the test reads the same
        // day from the library and checks the first 宜 and 忌 items.
        deliver("4", 4, "");
        LocalDate date = LocalDate.now();
        Lunar today = Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth()).getLunar();
        String text = text(posted(3013), R.id.tv_text);
        assertTrue(text, text.startsWith("宜：" + today.getDayYi().get(0)));
        assertTrue(text, text.contains("忌：" + today.getDayJi().get(0)));
        // Unlike the other types, its tap carries no url even though act is set.
        assertNull(tapOf(posted(3013)).getStringExtra("url"));
    }

    @Test
    public void tapOpensTheMainScreenThenThePushTarget() {
        deliver("1", 1, ",\"stat\":{\"title\":\"明日降温\",\"cityName\":\"\"}");
        // polled just now: this main screen's poll would post the backend's pushes into the next test
        PreferenceHelper.getInstance(app).putLong("push_time", System.currentTimeMillis());
        // A main screen built from the tap Intent goes on to start the url's target, the task
        // list.
        Robolectric.buildActivity(UIMainActivity.class, tapOf(posted(3009))).setup();
        assertEquals(UICalendarTaskListAty.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsPushWhileTheAppIsClosedOpensTheWelcomeScreenWithTheUrl() {
        // With isRun false the tap goes to UIWelcome with action show_information, still carrying
        // the act URL as url.
        UIMainActivity.isRun = false;
        deliver("3", 3, ",\"infoAct\":\"https://service.example/news?tagId=2\",\"stat\":{\"title\":\"新闻\"}");
        Intent tap = tapOf(posted(3010));
        assertEquals(UIWelcome.class.getName(), tap.getComponent().getClassName());
        assertEquals("show_information", tap.getAction());
        assertEquals(TASKS, tap.getStringExtra("url"));
    }

    @Test
    public void expiredOrAlreadyShownPushIsNotPostedAgain() {
        // by its text: a poll that another test's main screen started may still post its own push
        deliver("5", 2, ",\"expireTime\":\"1000\",\"stat\":{\"text2\":\"过期\"}");
        assertFalse(shows(3011, "过期"));
        deliver("6", 2, ",\"stat\":{\"text2\":\"第一次\"}");
        assertTrue(shows(3011, "第一次"));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliver("6", 2, ",\"stat\":{\"text2\":\"第一次\"}");
        assertFalse(shows(3011, "第一次"));
    }

    private boolean shows(int id, String text) {
        Notification n = posted(id);
        return n != null && text.equals(text(n, R.id.tv_text));
    }

    @Test
    public void pushWhoseImageFailsIsStillPosted() throws Exception {
        // start() returns the backend's base address; the image path does not exist there, so the
        // image load fails.
        String image = BackendServer.start() + "/no-such-image.png";
        deliver("7", 2, ",\"stat\":{\"text2\":\"有图\",\"activityIcon\":\"" + image + "\"}");
        // The post follows the image attempt asynchronously, so waitUntil polls for it.
        waitUntil(() -> posted(3011) != null);
    }

    @Test
    public void startRegistersThePushTokenAndPollsThePushListOfTheBackend() throws Exception {
        BackendServer.start();
        // No push_time is set here, so the main screen polls the backend and posts its pushes
        // under 3009 and 3011.
        Robolectric.buildActivity(UIMainActivity.class, new Intent(app, UIMainActivity.class)).setup();
        waitUntil(() -> posted(3009) != null && posted(3011) != null);
        assertEquals("天气提醒", text(posted(3009), R.id.tv_title));
        // Token registration shows only in the receiver's log, as a PostTokenInfoRequest line with
        // code 0.
        waitUntil(() -> ShadowLog.getLogsForTag("PushMessageReceiver").stream()
                .anyMatch(item -> item.msg.equals("PostTokenInfoRequest code 0")));
    }
}
