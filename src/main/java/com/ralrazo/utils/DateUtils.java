package com.ralrazo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Shared by every parseDate call, which switches its pattern each time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-m-d");

    /**
     * parse date with yyyy-MM-dd'T'HH:mm:ss format
     * @param strDate
     * @return
     */
    public static Date parseDefaultDate(String strDate) {
        return parseDate(strDate, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * parse date using the given pattern
     * @param strDate
     * @param pattern
     * @return
     */
    public static Date parseDate(String strDate, String pattern) {
        Date mDate = null;
        try {
            // The pattern set here stays on the shared formatter for later calls.
            synchronized (DateUtils.class) {
                dateFormat.applyPattern(pattern);
                mDate = dateFormat.parse(strDate);
            }
        } catch (ParseException ex) {
            // An unparseable string yields null.
            ex.printStackTrace();
        }

        return mDate;
    }

    /**
     * get the next day of the given date
     * @param current
     * @return
     */
    public static Date nextDay(Date current){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        // The calendar is lenient, so the day rolls over the year end, e.g. Dec 31 becomes Jan 1
        // of the next year. The time of day is kept.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
        return calendar.getTime();
    }
    /**
     * Method formatDate: 日期格式化
     *
     * @param format
     * @param times 需要格式化输出的时间(单位毫秒)
     * @return
     */
    public static String formatDate(String format, long times) {
        Date date = new Date(times);
        return formatDateObject(format, date);
    }

    public static String formatDateObject(String format, Date date) {
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Convert seconds to milliseconds
     * @param seconds
     * @return
     */
    public static long toMillis(long seconds) {
        // For example, 1,500 seconds becomes 1,500,000 ms.
        return seconds * 1000;
    }
}
