/*
 * Checks with Robolectric which share channels the popup lists for content with and without a
 * link, and how its hidden helper activity behaves when no contact picker exists. channelNames()
 * reads the label of each row in the channel container.
 */
package com.nd.android.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.UI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {
    @Test
    public void contentWithALinkListsEveryChannelAndPlainTextOnlyTheDirectOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);

        // Content with a link lists five channels, the fifth being Sina Weibo.
        SharePopupWindow withLink = SharePopupWindow.showForContent(anchor,
                ShareContent.create("黄历", "今日宜忌", null, "https://tq.share.example/a"));
        assertEquals(5, channelNames(withLink).size());
        assertEquals("新浪微博", channelNames(withLink).get(4));

        // Without a link only three remain, starting with WeChat friends.
        SharePopupWindow textOnly = SharePopupWindow.showForContent(anchor, ShareContent.create("黄历", "今日宜忌", null));
        List<String> names = channelNames(textOnly);
        assertEquals(3, names.size());
        assertEquals("微信好友", names.get(0));
    }

    @Test
    public void withNoContactPickerTheHelperShowsItsToastAndCloses() {
        // With activity checking on, starting an activity that nothing resolves fails, which is
        // how the missing contact picker is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SharePopupWindow.HiddenActivity hidden = Robolectric.buildActivity(SharePopupWindow.HiddenActivity.class).setup().get();
        assertEquals("无法打开通信录", ShadowToast.getTextOfLatestToast());
        assertTrue(hidden.isFinishing());
    }

    private static List<String> channelNames(SharePopupWindow window) {
        LinearLayout channels = (LinearLayout) window.getContentView().findViewById(R.id.layout_shareChannels);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            TextView text = (TextView) channels.getChildAt(i).findViewById(R.id.textView1);
            // Rows without a textView1 label are skipped rather than counted.
            if (text != null) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }
}
