/*
 * Checks JumpUrlControl.resolveIntent, which turns a jump string into an explicit Intent for the
 * screen its cAct code names, together with the extras that screen reads. In the URL form, cAct
 * and its arguments sit in the query string; in the JSON form, url and cAct are object fields.
 * Input with no cAct gives null, and a code the table does not know gives an Intent that carries
 * only an action. Each test resolves one or more strings, then compares the component's class name
 * and reads the extras back.
 */
package com.ralrazo.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.UIWarningDetailAty;
import com.ralrazo.UI.calendar.UICalendarTaskListAty;
import com.ralrazo.UI.detail.pm.DetailPmAty;
import com.ralrazo.UI.huangli.hlAll.UICalendarHuLiAllAty;
import com.ralrazo.UI.information.InformationListActivity;
import com.ralrazo.UI.news.NewsListActivity;
import com.ralrazo.UI.tools.UIGregorianLunarSwitchAty;
import com.ralrazo.UI.tools.UIHolidayQueryAty;
import com.ralrazo.scenelib.activity.SceneHotActivity;
import com.ralrazo.scenelib.activity.web.WebViewActivityForJS;
import com.peltaren.calendar.UI.huangli.CompassActivity;
import com.peltaren.calendar.UI.huangli.ExplainActivity;
import com.peltaren.calendar.UI.huangli.LunarHourDetailActivity;
import com.peltaren.calendar.UI.huangli.YijiActivity;
import com.peltaren.calendar.UI.moreservice.MoreServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each group of jump routes resolves to the screen its cAct names, with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class JumpUrlControlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent resolve(String url) {
        // resolveIntent needs a Context to build explicit Intents; Robolectric's application
        // serves for all of them.
        return JumpUrlControl.resolveIntent(context, url);
    }

    private static String target(Intent intent) {
        // getComponent is null for an action-only Intent, so target is used only on routes that
        // name a screen.
        return intent.getComponent().getClassName();
    }

    @Test
    public void almanacRoutesOpenTheExistingAlmanacScreens() {
        // cAct 212 opens YijiActivity: the percent-encoded title arrives decoded as 嫁娶, tag=2
        // leaves INTENT_KEY_IS_YI false against a default of true, and date becomes a DateInfo
        // whose day is 10.
        Intent yiji = resolve("http://calendar.example/a?cAct=212&title=%E5%AB%81%E5%A8%B6&date=2024-02-10&tag=2");
        assertEquals(YijiActivity.class.getName(), target(yiji));
        assertEquals("嫁娶", yiji.getStringExtra("INTENT_KEY_TITLE"));
        assertEquals(false, yiji.getBooleanExtra("INTENT_KEY_IS_YI", true));
        assertEquals(10, ((DateInfo) yiji.getSerializableExtra("INTENT_KEY_DATE")).getDay());

        // A negative code is still a route: -234 opens CompassActivity, with the date's month 3
        // carried over.
        Intent compass = resolve("http://calendar.example/a?cAct=-234&date=2024-03-05");
        assertEquals(CompassActivity.class.getName(), target(compass));
        assertEquals(3, ((DateInfo) compass.getSerializableExtra("INTENT_KEY_DATE")).getMonth());

        Intent hours = resolve("http://calendar.example/a?cAct=231&date=2024-05-06");
        assertEquals(LunarHourDetailActivity.class.getName(), target(hours));
        assertEquals(6, ((DateInfo) hours.getSerializableExtra("INTENT_KEY_DATE")).getDay());
        // cAct 410 needs no extras, only the target.
        assertEquals(ExplainActivity.class.getName(), target(resolve("http://calendar.example/a?cAct=410")));
        Intent all = resolve("http://calendar.example/a?cAct=211&tag=2");
        assertEquals(UICalendarHuLiAllAty.class.getName(), target(all));
        // The default of 0 shows that hlType was really set from tag=2.
        assertEquals(2, all.getIntExtra("hlType", 0));
    }

    @Test
    public void calendarAndNoteRoutes() {
        // The calendar and tool routes 263, 235 and 236 carry nothing the tests read, only their
        // targets.
        assertEquals(UICalendarTaskListAty.class.getName(), target(resolve("http://calendar.example/a?cAct=263")));
        assertEquals(UIHolidayQueryAty.class.getName(), target(resolve("http://calendar.example/a?cAct=235")));
        assertEquals(UIGregorianLunarSwitchAty.class.getName(), target(resolve("http://calendar.example/a?cAct=236")));
    }

    @Test
    public void newsRoutesCarryTheListAddress() {
        // Codes 603 and 601 both pass the whole request URL on, under infoAct for
        // InformationListActivity and under EXTRA_URL for NewsListActivity; contains shows the
        // query survived.
        Intent list = resolve("https://service.example/api/news/list?tagId=2&page=1&cAct=603");
        assertEquals(InformationListActivity.class.getName(), target(list));
        assertTrue(list.getStringExtra("infoAct").contains("tagId=2"));
        Intent news = resolve("https://service.example/api/news/list?tagId=1&cAct=601");
        assertEquals(NewsListActivity.class.getName(), target(news));
        assertTrue(news.getStringExtra(NewsListActivity.EXTRA_URL).contains("tagId=1"));
    }

    @Test
    public void webRoutesInBothProtocolForms() {
        // cAct 4 opens the JS web view with the code as ActCode and the page address as URL.
        Intent query = resolve("https://calendar.example/page.html?cAct=4&title=abc");
        assertEquals(WebViewActivityForJS.class.getName(), target(query));
        assertEquals(4, query.getIntExtra("ActCode", 0));
        assertTrue(query.getStringExtra("URL").startsWith("https://calendar.example/page.html"));

        // The JSON form carries the address, the code and two flags; the address comes back
        // unchanged as srcUrl.
        Intent json = resolve("{\"url\":\"https://calendar.example/x.html\",\"cAct\":9,\"common\":false,\"rewrite\":false}");
        assertEquals(WebViewActivityForJS.class.getName(), target(json));
        assertEquals("https://calendar.example/x.html", json.getStringExtra("srcUrl"));
    }

    @Test
    public void toolAndWeatherDetailRoutes() {
        assertEquals(MoreServiceActivity.class.getName(), target(resolve("http://calendar.example/a?cAct=213")));
        assertEquals(SceneHotActivity.class.getName(), target(resolve("http://calendar.example/a?cAct=311")));
        // Codes 6 and 3 hand the request URL to the warning screen as URL and to the PM screen as
        // detailUrl.
        Intent warning = resolve("https://service.example/api/warning?cAct=6");
        assertEquals(UIWarningDetailAty.class.getName(), target(warning));
        assertTrue(warning.getStringExtra("URL").startsWith("https://service.example/api/warning"));
        Intent pm = resolve("https://service.example/api/pm?cAct=3");
        assertEquals(DetailPmAty.class.getName(), target(pm));
        assertTrue(pm.getStringExtra("detailUrl").startsWith("https://service.example/api/pm"));
    }

    @Test
    public void unknownAndMalformedUrls() {
        // No cAct: nothing to open. An unknown cAct without a city opens the app at its first city.
        assertNull(resolve("not a url"));
        assertNull(resolve(""));
        Intent unknown = resolve("http://calendar.example/a?cAct=9999");
        assertEquals("show_first_city#11", unknown.getAction());
    }
}
