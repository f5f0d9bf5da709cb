/*
 * Tests the lunar-solar conversion both ways, including the 2023 leap second month, the error for
 * a day a lunar month lacks, and how term, Gregorian and lunar festival names are reported and
 * shortened.
 */
package com.nd.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.FestivalInfo;

import org.junit.Test;

/** Lunar conversion, terms and festivals as the calendar cells and pickers use them. */
public class DateUtilTest {
    private final DateUtil util = DateUtil.getInstance();

    @Test
    public void leapMonthBothWays() {
        DateInfo lunar = util.toLunar(new DateInfo(2023, 3, 22));
        assertEquals(2, lunar.month);
        assertEquals(1, lunar.day);
        assertTrue(lunar.isRunYue);
        assertEquals(2, util.getLeapMonth(2023));
        assertEquals(0, util.getLeapMonth(2024));

        DateInfo solar = util.toSolar(lunar);
        assertEquals(20230322, solar.yearMonthDayKey());
        // Clearing the leap flag turns the same month and day into the ordinary second month,
        // which starts on 2023-02-20.
        lunar.isRunYue = false;
        assertEquals(20230220, util.toSolar(lunar).yearMonthDayKey());
    }

    @Test(expected = IllegalArgumentException.class)
    public void dayTheLunarMonthLacks() {
        // Lunar 2024 month 1 has 29 days.
        util.toSolar(new DateInfo(2024, 1, 30));
    }

    @Test
    public void termsAndFestivals() {
        FestivalInfo qingming = util.getFestivalInfo(new DateInfo(2023, 4, 5));
        assertEquals("清明", qingming.strJqFtv);
        // 清明 is a solar term rather than a Gregorian festival, so only the term field holds it.
        assertEquals("", qingming.strGlFtv);
        assertEquals("中秋节", util.getFestivalInfo(new DateInfo(2025, 10, 6)).strNlFtv);
        FestivalInfo national = util.getFestivalInfo(new DateInfo(2025, 10, 1));
        assertEquals("国庆节", national.strGlFtv);
        assertEquals("国庆", DateUtil.getFestivalByName(new DateInfo(2025, 10, 1), national.strGlFtv));
        // A festival name with no short form gives null.
        assertEquals(null, DateUtil.getFestivalByName(new DateInfo(2025, 3, 15), "消费者权益日"));
        assertEquals("清明", FestivalFormatter.format(qingming, new DateInfo(2023, 4, 5), true));
        // With the flag false the same term formats as empty.
        assertEquals("", FestivalFormatter.format(qingming, new DateInfo(2023, 4, 5), false));
        assertTrue(util.getDetailText(new DateInfo(2025, 10, 6)).startsWith("中秋节,"));
    }
}
