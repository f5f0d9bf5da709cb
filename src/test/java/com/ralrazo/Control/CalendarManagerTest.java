/*
 * Exercises the almanac engine that the AdControl singleton hands out, through its explanation
 * lookups and its holiday filling. queryExplain takes a category code and either fills one
 * HuangLiExplainInfo and reports whether the word matched, or adds one entry per recognised term
 * of a string to a Vector. The terms of a real day come from getYjcInfo and are checked against
 * the calendar library's own lists. The holiday tests fill a list for a date range and check each
 * day's date and rest flag, reading 2025 after starting the backend, while the 2023 test starts
 * none itself.
 */
package com.ralrazo.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HolidayInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.stub.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Explanations and holidays of the almanac engine. */
@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {
    private CalendarManager engine;

    @Before
    public void setUp() {
        AdControl control = AdControl.getInstance(RuntimeEnvironment.getApplication());
        // Fetched again before every test, so no test depends on another's calls.
        engine = control.getDataProvider();
    }

    @Test
    public void explainOneWord() {
        HuangLiExplainInfo info = new HuangLiExplainInfo();
        // With a single word, code 0 fills the passed info and returns true on a match; a word
        // outside the table returns false.
        assertTrue(engine.queryExplain(0, "嫁娶", info));
        assertEquals("婚姻", info.getContextName());
        assertFalse(info.getDescribe().isEmpty());
        assertFalse(engine.queryExplain(0, "不是宜忌", new HuangLiExplainInfo()));
    }

    @Test
    public void explainTheDaysTerms() {
        YjcInfo day = engine.getYjcInfo(new DateInfo(2024, 2, 10));
        Vector<HuangLiExplainInfo> chong = new Vector<>();
        // For 2024-02-10 the 冲 string splits into two terms, the clash and then the direction, 冲狗
        // before 煞南.
        engine.queryExplain(4, day.getStrChong(), chong);
        assertEquals(2, chong.size());
        assertEquals("冲狗", chong.get(0).getNoun());
        assertEquals("煞南", chong.get(1).getNoun());

        Vector<HuangLiExplainInfo> yi = new Vector<>();
        engine.queryExplain(0, day.getStrYi(), yi);
        // Each 宜 item of the day yields one explanation, so the count equals the day's getArrayYi
        // size.
        assertEquals(day.getArrayYi().size(), yi.size());

        // One explanation per 吉神 (code 3) and 凶神 (code 2) of the day, by the god's whole name.
        Lunar lunar = Solar.fromYmd(2024, 2, 10).getLunar();
        List<List<String>> gods = Arrays.asList(lunar.getDayXiongSha(), lunar.getDayJiShen());
        String[] words = {day.getStrXiongSheng(), day.getStrJiSheng()};
        // code - 2 indexes both gods and words, so code 2 pairs the 凶煞 list with getStrXiongSheng
        // and code 3 the 吉神 list with getStrJiSheng.
        for (int code = 2; code <= 3; code++) {
            List<String> expected = new ArrayList<>(gods.get(code - 2));
            // The library lists 无 when a day has none of these gods; the engine is expected to
            // give no entry for it, so it is dropped before comparing.
            expected.remove("无");
            Vector<HuangLiExplainInfo> found = new Vector<>();
            engine.queryExplain(code, words[code - 2], found);
            List<String> nouns = new ArrayList<>();
            for (HuangLiExplainInfo e : found) {
                nouns.add(e.getNoun());
            }
            // Comparing whole lists also checks order, so the nouns must come back in the
            // library's order.
            assertEquals(expected, nouns);
        }
        Vector<HuangLiExplainInfo> whole = new Vector<>();
        engine.queryExplain(3, "天德合", whole);   // not 天德 too
        assertEquals(1, whole.size());

        // The hour gods share the day gods' explanations.
        Vector<HuangLiExplainInfo> hour = new Vector<>();
        // Code 13 goes through queryExplainList, and the hour god 青龙 yields exactly one entry.
        engine.queryExplainList(13, "青龙", hour);
        assertEquals(1, hour.size());

        Vector<HuangLiExplainInfo> nouns = new Vector<>();
        // An empty word with code 1 returns every entry of that category, 11 in all.
        engine.queryExplain(1, "", nouns);
        assertEquals(11, nouns.size());
    }

    @Test
    public void holidaysOf2025FromTheServer() throws Exception {
        // The 2025 data is read from the backend, so it has to be up before fillHolidays runs.
        BackendServer.start();
        ArrayList<HolidayInfo> holidays = new ArrayList<>();
        engine.fillHolidays(new DateInfo(2025, 1, 20), new DateInfo(2025, 2, 10), holidays);
        // Between 01-20 and 02-10 there are ten marked days, days off and make-up workdays
        // together.
        assertEquals(10, holidays.size());
        for (HolidayInfo h : holidays) {
            // 01-26 and 02-08 are make-up workdays, the others days off.
            boolean workday = h.getDate().equals("2025-01-26") || h.getDate().equals("2025-02-08");
            // getRest is 1 for a day off and 0 for a make-up workday; the date doubles as the
            // failure message.
            assertEquals(h.getDate(), workday ? 0 : 1, h.getRest());
        }
    }

    @Test
    public void holidaysBefore2024FromTheLibrary() {
        ArrayList<HolidayInfo> holidays = new ArrayList<>();
        engine.fillHolidays(new DateInfo(2023, 9, 28), new DateInfo(2023, 10, 8), holidays);
        // Results are in date order: the first marked day is 09-29 and the last, 10-08, is a
        // workday with rest 0.
        assertEquals("2023-09-29", holidays.get(0).getDate());
        HolidayInfo workday = holidays.get(holidays.size() - 1);
        assertEquals("2023-10-08", workday.getDate());
        assertEquals(0, workday.getRest());
    }
}
