/*
 * Loads almanac data for fixed dates through AlmanacCache and checks the values: the lunar fields
 * and zodiac of a day in a leap month, the yi and ji lists, the twelve hour stems and their luck
 * labels, several other fields of the day, and the grouping of lucky items into categories. Each
 * test resets the singleton first, so a day chosen by an earlier test does not carry over.
 */
package com.peltaren.calendar.UI.huangli.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltaren.calendar.UI.huangli.model.LuckyCategory;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day's almanac as the screens load it through AlmanacCache and the engine. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacCacheTest {
    private AlmanacCache cache;

    @Before
    public void setUp() {
        // reset runs before the reference is taken, so every test works on a freshly reset cache.
        AlmanacCache.getInstance().reset();
        cache = AlmanacCache.getInstance();
    }

    @Test
    public void dayInALeapMonth() {
        YjcInfo yjc = cache.loadDayInfo(new DateInfo(2023, 3, 22)).getYjcInfo();
        assertEquals("闰二月", yjc.getStrNongliMonth());
        assertEquals("初一", yjc.getStrNongliDay());
        assertEquals("癸卯年", yjc.getStrTianGanYear());
        assertEquals("兔", cache.getShenxiao(new DateInfo(2023, 3, 22)));
    }

    @Test
    public void yiJiAndTheTwelveHours() {
        YjcInfo yjc = cache.loadDayInfo(new DateInfo(2024, 2, 10)).getYjcInfo();
        // The yi list keeps its order, and getStrYi joins the same words with single spaces, as
        // the next assertions show.
        assertEquals(Arrays.asList("嫁娶", "开光", "求嗣", "会亲友", "安床", "牧养", "塑绘", "针灸"), yjc.getArrayYi());
        assertTrue(yjc.getArrayJi().contains("入宅"));
        assertEquals("嫁娶 开光 求嗣 会亲友 安床 牧养 塑绘 针灸", yjc.getStrYi());
        // The twelve hour stems run in order from 甲子 at index 0 to 乙亥 at index 11.
        assertEquals(12, yjc.getArrayJiXHours().length);
        assertEquals("甲子", yjc.getArrayJiXHours()[0]);
        assertEquals("乙亥", yjc.getArrayJiXHours()[11]);
        assertEquals(12, yjc.getArrayJiXiong().size());
        // Each luck entry is a two-character name followed by the verdict in brackets, so
        // substring(3, 4) is the verdict: in "天牢(凶)" index 3 is 凶.
        assertEquals("天牢(凶)", yjc.getArrayJiXiong().get(0));
        assertEquals("吉", yjc.getArrayJiXiong().get(2).substring(3, 4));
        assertEquals("金匮", yjc.getStrZhiShen());
        assertEquals("满", yjc.getStrJianChu());
        assertEquals("氐土貉", yjc.getStr28Star());
        assertEquals("冲狗(戊戌) 煞南", yjc.getStrChong());
        assertEquals("覆灯火", yjc.getStrWuXing());
        assertEquals("东北", yjc.getStrXiShen());
    }

    @Test
    public void luckyGroupsEndWithOther() {
        List<LuckyCategory> groups = cache.getGroups();
        // 其他 must be the last group.
        assertEquals("其他", groups.get(groups.size() - 1).getName());
        for (LuckyCategory group : groups) {
            if (group.getName().equals("婚姻")) {
                assertEquals("嫁娶", group.getItems().get(0).getName());
                // The test returns at the first 婚姻 group, whose first item must be 嫁娶; if no such
                // group exists, the AssertionError after the loop fails the test.
                return;
            }
        }
        throw new AssertionError("no 婚姻 group");
    }
}
