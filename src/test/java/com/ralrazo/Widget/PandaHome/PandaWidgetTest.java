/*
 * Plays the launcher's side of the panda widgets. launcherSends delivers a PANDAWIDGET_UPDATE
 * broadcast with an action type, widget id and click point straight to WidgetPandaProvider_4x2.
 * imageUpdate waits for the n-th ACTION_VIEW_UPDATE broadcast that carries the IdImageViewBk
 * image. The tests cover the image answer and a click, the clock alarm left for a remaining
 * widget, the pixels of the 4x1 date area, and the chooser's result Intent.
 */
package com.ralrazo.Widget.PandaHome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.ralrazo.UI.R;
import com.ralrazo.Widget.WidgetServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PandaWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void launcherSends(int actionType, int widgetId, int x, int y) {
        // Each message goes to a new provider instance through onReceive, as a broadcast would.
        new WidgetPandaProvider_4x2().onReceive(app, new Intent("com.nd.weahter.action.PANDAWIDGET_UPDATE")
                .putExtra("action_type", actionType).putExtra("widget_id", widgetId).putExtra("click_x", x).putExtra("click_y", y));
        // Idling runs whatever the provider posted to the main looper in answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the count-th image sent to the launcher */
    private Intent imageUpdate(int count) throws InterruptedException {
        // This polls up to 400 times at 25 ms (about 10 seconds), recounting from the first
        // broadcast each round. It returns null if fewer than count images ever arrive.
        for (int i = 0; i < 400; i++) {
            int n = 0;
            // The broadcast list is copied, so broadcasts sent from other threads during the loop
            // do not disturb it.
            for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                if (PandaWidgetView.ACTION_VIEW_UPDATE.equals(sent.getAction())
                        && sent.getIntExtra("view_id", 0) == R.id.IdImageViewBk && ++n == count) {
                    return sent;
                }
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void launcherUpdateIsAnsweredWithTheDrawnSkinAndAClickOpensTheAreasScreen() throws Exception {
        launcherSends(3, 7, 0, 0);
        // The first message already produces an image, so the second is awaited as image 2 to keep
        // the first from passing for it.
        assertNotNull(imageUpdate(1));
        launcherSends(1, 7, 0, 0);
        Intent image = imageUpdate(2);
        assertNotNull(image);
        assertEquals(7, image.getIntExtra("widget_id", -1));
        // The value extra is a file path; a non-empty file shows the skin was drawn to disk.
        assertTrue(new File(image.getStringExtra("value")).length() > 0);

        int width = WidgetServiceManager.getWidgetWidth(app);
        int height = WidgetServiceManager.getWidgetHeight(app);
        // The click lands at half the width and 65% of the height, for example 200 and 130 on a
        // 400 by 200 widget, which is the area that opens the calendar screen.
        launcherSends(6, 7, width / 2, height * 65 / 100);
        // Only the action's prefix is checked.
        assertTrue(shadowOf(app).getNextStartedActivity().getAction().startsWith("show_calendar"));

        launcherSends(2, 7, 0, 0);
        // After this message no panda widget remains registered for the app.
        assertFalse(WidgetPandaBaseProvider.hasPandaWidgets(app));
    }

    @Test
    public void removingOneOfTwoWidgetsKeepsTheOtherOnesClockTicking() throws Exception {
        launcherSends(3, 7, 0, 0);
        launcherSends(3, 9, 0, 0);
        launcherSends(2, 7, 0, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An alarm still being scheduled shows that widget 9's clock survives the removal of
        // widget 7.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void the4x1DateLineIsWholeInsideItsArea() throws Exception {
        new WidgetPandaProvider_4x1().onReceive(app, new Intent("com.nd.weahter.action.PANDAWIDGET_UPDATE")
                .putExtra("action_type", 3).putExtra("widget_id", 8));
        // Decoding and reading pixels of the drawn file need native graphics, which GraphicsMode
        // turns on for this test.
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(imageUpdate(1).getStringExtra("value")));
        // the date area (skin2/4x1: x 0.35 to 0.77 of the width, top half) ends in background, so the line is not cut
        for (int x = image.getWidth() * 73 / 100; x < image.getWidth() * 77 / 100; x++) {
            for (int y = image.getHeight() / 10; y < image.getHeight() / 2; y++) {
                // Every pixel in the strip must be the opaque background colour, so any glyph
                // reaching into it fails.
                assertEquals(0xFF3A6EA5, image.getPixel(x, y));
            }
        }
    }

    @Test
    public void chooserHandsTheLauncherBothWidgetLayouts() {
        // create alone is enough, because the result Intent is read right after creation.
        CalendarWeatherChoose chooser = Robolectric.buildActivity(CalendarWeatherChoose.class).create().get();
        Intent result = shadowOf(chooser).getResultIntent();
        // Both layouts are expected, 4x2 first and then 4x1, in that order.
        assertArrayEquals(new int[] {R.xml.weather_widget_4x2, R.xml.weather_widget_4x1}, result.getIntArrayExtra("widget_layout_resource"));
        assertEquals(app.getString(R.string.app_name), result.getStringExtra("widget_name"));
    }
}
