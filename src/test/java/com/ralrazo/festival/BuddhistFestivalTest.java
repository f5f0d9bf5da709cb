package com.ralrazo.festival;

import static org.junit.Assert.assertEquals;

import com.ralrazo.CommData.DateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buddhist days are found by the lunar date the engine gives for a solar day. */
@RunWith(RobolectricTestRunner.class)
public class BuddhistFestivalTest {
    @Test
    public void fixedLunarDate() {
        // 2025-01-07 is 腊月初八 of lunar 2024.
        assertEquals("释迦牟尼成道日#释迦牟尼", BuddhistFestival.getFestivalName(new DateInfo(2025, 1, 7)));
    }

    @Test
    public void lastDayOfTheSeventhMonth() {
        // Lunar 2024 month 7 has 30 days: its 30th is the feast, its 29th is not.
        assertEquals("地藏菩萨圣诞#地藏菩萨", BuddhistFestival.getFestivalName(new DateInfo(2024, 9, 2)));
        assertEquals("", BuddhistFestival.getFestivalName(new DateInfo(2024, 9, 1)));
    }

    @Test
    public void leapMonthHasNone() {
        // 2025-08-22 is 闰六月廿九.
        assertEquals("", BuddhistFestival.getFestivalName(new DateInfo(2025, 8, 22)));
    }
}
