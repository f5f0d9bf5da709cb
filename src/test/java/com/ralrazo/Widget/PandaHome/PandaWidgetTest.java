package com.ralrazo.Widget.PandaHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralrazo.UI.R;
import com.ralrazo.Widget.WidgetServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PandaWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void launcherSends(int actionType, int widgetId, int x, int y) {
        new WidgetPandaProvider_4x2().onReceive(app, new Intent("com.nd.weahter.action.PANDAWIDGET_UPDATE")
                .putExtra("action_type", actionType).putExtra("widget_id", widgetId).putExtra("click_x", x).putExtra("click_y", y));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent viewUpdate(int viewId) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (PandaWidgetView.ACTION_VIEW_UPDATE.equals(sent.getAction()) && sent.getIntExtra("view_id", 0) == viewId) {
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
        launcherSends(1, 7, 0, 0);
        Intent image = viewUpdate(R.id.IdImageViewBk);
        assertNotNull(image);
        assertEquals(7, image.getIntExtra("widget_id", -1));
        assertTrue(new File(image.getStringExtra("value")).length() > 0);

        int width = WidgetServiceManager.getWidgetWidth(app);
        int height = WidgetServiceManager.getWidgetHeight(app);
        launcherSends(6, 7, width / 2, height * 65 / 100);
        assertTrue(shadowOf(app).getNextStartedActivity().getAction().startsWith("show_calendar"));

        launcherSends(2, 7, 0, 0);
        assertFalse(WidgetPandaBaseProvider.hasPandaWidgets(app));
    }
}
