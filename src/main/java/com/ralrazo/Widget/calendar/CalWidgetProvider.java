/*
 * Draws the calendar home-screen widget: each update writes today's date into the layout, wires
 * the two buttons to activities through PendingIntents, and pushes the same RemoteViews to every
 * widget id passed in.
 */
package com.ralrazo.Widget.calendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 月历小部件：显示今天的日期，"记事"打开添加记事，"日历"打开日历标签页。
 */
public class CalWidgetProvider extends AppWidgetProvider {

    /** 跟在 show_calendar 后面，区分来自哪种桌面 */
    public static final String ACTION_FLAG_91DESK = "_91desk";
    public static final String ACTION_FLAG_YHOME = "_yhome";

    /** 添加记事的四种启动动作：PREFIX [+ INFIX] + SUFFIX 或 SUFFIX_ALT */
    public static final String ACTION_PREFIX = "com.ralrazo.calendar.widget.add_task";
    public static final String ACTION_INFIX = "_today";
    /**
     * The add-task suffixes reuse the desk flags, so the action built below ends in the same
     * marker as the show_calendar action.
     */
    public static final String ACTION_SUFFIX = ACTION_FLAG_91DESK;
    public static final String ACTION_SUFFIX_ALT = ACTION_FLAG_YHOME;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
        // The date is a snapshot taken when onUpdate runs; the weekday name comes from
        // Locale.CHINA, and the text changes only on the next update.
        views.setTextViewText(R.id.widget_calendar_date,
                new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(new Date()));

        Intent add = new Intent(ACTION_PREFIX + ACTION_SUFFIX);
        add.setClassName(context, "com.ralrazo.UI.calendar.UICalendarSetTaskAty");
        add.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request codes 1 and 2 keep the two PendingIntents apart, and a mutability flag such as
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        views.setOnClickPendingIntent(R.id.widget_calendar_add,
                PendingIntent.getActivity(context, 1, add, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent open = CalendarApp.getWelcomeIntent(context);
        open.setAction("show_calendar" + ACTION_FLAG_91DESK);
        views.setOnClickPendingIntent(R.id.widget_calendar_open,
                PendingIntent.getActivity(context, 2, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
