package com.peltaren.calendar.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the calendar tab: the month-day key of the history list and "yyyy-MM-dd" texts.
 */
public class DateUtils {

    /**
     * The history key packs month and day as month * 100 + day, e.g. March 5 gives "305".
     */
    public static String formatMonthDay(int month, int day) {
        return String.valueOf(month * 100 + day);
    }

    /**
     * Parses "yyyy-MM-dd"; null for a null or unparsable text.
     */
    public static Date toDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return toDate(text);
    }
}
