/*
 * Collects small stateless helpers: dp-to-pixel conversion, MD5 hex digests, reading a tracking
 * label from a link's query, date formatting and parsing, package lookup, lenient int parsing, and
 * moving a DateInfo by a Calendar field. Every method is static. Each date method creates its own
 * SimpleDateFormat, since that class is not thread-safe.
 */
package com.nd.calendar.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.calendar.net.http.HttpRequest;
import com.ralrazo.CommData.DateInfo;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 杂项工具：像素换算、摘要、统计标签、日期文本、应用是否安装。
 */
public class AnalyticsLabelHelper {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 and then truncating rounds positive results to the nearest pixel; 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        // Uses the system resources' density, which can differ from the density an app context
        // reports.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(int dp) {
        return dip2px(dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(dp);
    }

    /** 四舍五入的像素值 */
    public static int dpToPxRounded(int dp) {
        // Math.round gives the same result as dip2px for positive values; 3dp at density 1.5 gives
        // round(4.5) = 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** MD5 十六进制文本，upperCase 为 true 时用大写 */
    public static String digest(String text, boolean upperCase) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so every byte prints
                // as exactly two hex digits, and the 16-byte MD5 becomes 32 characters.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null text, yields an empty string rather than an exception.
            return "";
        }
    }

    public static String hash(String text) {
        return digest(text, false);
    }

    public static String digestForFileName(String text) {
        return digest(text, false);
    }

    /** 跳转链接的统计标签：链接的 label 参数，没有时为 cAct 参数，都没有时为空 */
    public static String extractLabel(String act) {
        if (TextUtils.isEmpty(act)) {
            return "";
        }
        // HttpRequest decodes parameter values, so the label is returned in decoded form.
        HttpRequest request = new HttpRequest(act);
        String label = request.getParam("label");
        // An empty label also falls back to cAct, not only a missing one.
        if (TextUtils.isEmpty(label)) {
            label = request.getParam("cAct");
        }
        return label == null ? "" : label;
    }

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getDateString() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /** 解析 yyyy-MM-dd HH:mm:ss，不能解析时为 null */
    public static Date parseDateTime(String text) {
        return parse(text, DATE_TIME);
    }

    /** 解析 yyyy-MM-dd，不能解析时为 null */
    public static Date parseDate(String text) {
        return parse(text, DATE);
    }

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so parseDate on a
            // full date-time string returns that day at midnight.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int parseInt(Object value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Any object is read through its toString, so " 7 " gives 7 while "7.0" or "x" gives
            // def.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 把 date 按 Calendar 的字段 calendarField 移动 amount 个单位（直接修改 date），返回 date */
    public static DateInfo shiftByUnit(int amount, DateInfo date, int calendarField) {
        Calendar c = Calendar.getInstance();
        // clear removes the current time so only year, month and day are set. DateInfo months
        // start at 1 and Calendar months at 0, hence the -1 here and the +1 below. Calendar.add
        // clamps the day, so adding 1 MONTH to day 31 of month 1 lands on the last day of month 2.
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDay());
        c.add(calendarField, amount);
        date.setYear(c.get(Calendar.YEAR));
        date.setMonth(c.get(Calendar.MONTH) + 1);
        date.setDay(c.get(Calendar.DAY_OF_MONTH));
        return date;
    }

    /** 桌面小部件用的 Context：应用的 Context */
    public static Context wrapContext(Context context) {
        // Prefers the application context so a widget does not keep a shorter-lived context alive.
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
