/*
 * Opens each detail link through JumpUrlControl.resolveIntent and builds whichever activity class
 * the resolved intent names. It then waits for the city line to be filled from the local backend's
 * answer.
 */
package com.ralrazo.UI.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather tip, index and PM links (cAct 1, 2, 3) open their page with the city's weather from the link. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @Test
    public void eachDetailLinkShowsItsCity() throws Exception {
        BackendServer.start();
        for (String kind : new String[] {"tip&cAct=1", "index&cAct=2", "pm&cAct=3"}) {
            Intent intent = JumpUrlControl.resolveIntent(RuntimeEnvironment.getApplication(),
                    "https://service.example/api/detail/" + kind.replace("&", "?situs=101010100&"));
            Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            TextView city = page.findViewById(R.id.detail_city);
            // Polls up to 200 times at 25 ms, about five seconds. Each round idles the main looper
            // so the answer delivered from the background can reach the view.
            for (int i = 0; i < 200 && city.getText().length() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The kind is passed as the failure message, naming which link broke.
            assertEquals(kind, "北京  晴  -6~3℃", city.getText().toString());
        }
    }
}
