/*
 * Builds the data behind a calendar grid of day cells: it fills each DayCell's date, then gathers
 * holidays, almanac day labels and task summaries on background threads and posts them to a
 * Handler as a Bundle, with a message code in arg1. The static attach methods copy the matching
 * holiday, label or task summary onto each cell by date. loadPageData is the main entry. Under
 * dataLock it reloads the festival display flags from preferences, which buildDayLabel reads, then
 * gathers all three kinds of data for the range spanned by its date list. markTaskCounts adds
 * repeating-task counts to the summaries, and static helpers shift and compare DateInfo values.
 */
package com.ralrazo.UI.huangli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.FestivalInfo;
import com.ralrazo.CommData.HolidayInfo;
import com.ralrazo.CommData.LunarInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.callback.Loadable;
import com.ralrazo.UI.huangli.model.DayCell;
import com.ralrazo.UI.huangli.model.DayLunarInfo;
import com.ralrazo.UI.tools.DateKeyUtil;
import com.ralrazo.festival.BuddhistFestival;
import com.ralrazo.sync.TaskManager;
import com.ralrazo.utils.DateUtils;
import com.ralrazo.utils.ResourceUtil;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.AnalyticsLabelHelper;
import com.nd.calendar.util.DateUtil;
import com.nd.todo.task.entity.AlmanacTask;
import com.nd.todo.task.entity.DayTaskSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class HuangliDataLoader {
   /**
    * Colors are resolved once, when the class is loaded, from the color resources shown.
    */
   static final int lunarDayColor = ResourceUtil.getColor(R.color.hl_day_nongli);
   static final int solarTermColor = ResourceUtil.getColor(R.color.hl_day_jieqi);
   static final int festivalColor = ResourceUtil.getColor(R.color.hl_day_jieri);
   static final int festivalColorAlt = ResourceUtil.getColor(R.color.hl_day_jieri);
   static final int lunarColor = ResourceUtil.getColor(R.color.hl_day_nongli);
   Activity activity;
   public boolean showWesternFestivals;
   public boolean showSolarTerms;
   /**
    * Shared scratch buffer for getLunarDayLabel, cleared on each call; the label is copied out
    * with toString before the next call reuses it.
    */
   StringBuilder textBuffer = new StringBuilder();
   public boolean showOtherFestivals;
   /**
    * Replaced with today's date by every loadPageData call.
    */
   public DateInfo selectedDate;
   DateUtil calendarManager;
   public boolean showLunarFestivals;
   /**
    * Only the first loadPageData call also starts the separate loadHolidaysAsync thread.
    */
   boolean firstLoad = true;
   PreferenceHelper settings;
   /**
    * Picks which single kind of festival buildDayLabel prefers once no major festival applies: 0
    * solar term, 1 lunar festival, 2 solar festival. It is read from the "jieriSingle" preference
    * in loadPageData.
    */
   int festivalMode;
   /**
    * Serializes loadPageData and loadTasksAsync, so the preference flags and task summaries are
    * never rebuilt by two of them at once.
    */
   Object dataLock = new Object();
   Loadable config;
   /**
    * Serializes loadDayTasksAsync threads only; it is separate from dataLock, so a day's task list
    * can load while a page load is running.
    */
   Object taskLock = new Object();
   boolean pending = false;
   /**
    * Number of cells fillMonthCells writes, so the array it is given must hold at least this many.
    */
   int cellCount = 42;
   int loadCount = 0;

   /**
    * The preference helper and DateUtil are obtained here once and reused by every later load.
    */
   public HuangliDataLoader(Activity activity, Loadable config, DateInfo selectedDate) {
      this.config = config;
      this.activity = activity;
      this.selectedDate = selectedDate;
      this.settings = PreferenceHelper.getInstance(activity.getApplicationContext());
      this.calendarManager = DateUtil.getInstance();
   }

   /**
    * Gives every cell a consecutive date so that the given date falls in column weekday - 1. For
    * example, a weekday of 3 puts date - 2 in cell 0 and the date itself in cell 2. Each cell gets
    * a new DateInfo from shiftDate, so the input date is not changed.
    */
   public void fillCells(DayCell[] cells, DateInfo date) {
      DateInfo start = new DateInfo(date);
      int weekday = DateUtil.getWeekday(date);
      // Shift the weekday so it matches the first column of the week
      if (this.config.isLoading()) {
         weekday++;
      } else if (weekday == 0) {
         weekday = 7;
      }

      // Offsets are index - (weekday - 1), passed to shiftDate with unit 5, the same unit
      // isSameWeek uses to step back to the start of a week.
      for(int index = 0; index < cells.length; ++index) {
         cells[index].date = shiftDate(index - (weekday - 1), start, 5);
         cells[index].index = 1;
      }

   }

   /**
    * Lays out the month of the given date across cellCount cells: trailing days of the previous
    * month, then days 1..daysInMonth, then days 1, 2, ... of the next month. It returns the index
    * of the first cell after the month. Cells already holding a DateInfo have it overwritten in
    * place, so any other holder of that object sees the new date.
    */
   public int fillMonthCells(DayCell[] cells, DateInfo date) {
      DateInfo monthStart = new DateInfo(date);
      monthStart.day = 1;
      int daysInMonth = DateUtil.getDaysInMonth(monthStart.year, monthStart.month);
      int firstWeekday = DateUtil.getWeekday(monthStart);
      if (this.config.isLoading()) {
         firstWeekday++;
      } else if (firstWeekday == 0) {
         firstWeekday = 7;
      }

      DateInfo previousMonth = null;
      int previousMonthDays = 0;
      // Example: if the month starts with firstWeekday 3 and has 30 days, then leadingDays is 2
      // and monthEnd is 32. Cells 0-1 hold the previous month, cells 2-31 hold days 1-30, and
      // cells 32-41 hold days 1-10 of the next month.
      int monthEnd = daysInMonth + firstWeekday - 1;
      int leadingDays = firstWeekday - 1;
      if (leadingDays > 0) {
         previousMonth = new DateInfo(monthStart);
         AnalyticsLabelHelper.shiftByUnit(-1, previousMonth, 2);
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(new Date(previousMonth.getYear() - 1900, previousMonth.getMonth() - 1, previousMonth.getDay()));
         // Field 5 is Calendar.DAY_OF_MONTH, so this is the length of the previous month, used to
         // count its trailing days back from its last day.
         previousMonthDays = calendar.getActualMaximum(5);
      }

      DateInfo nextMonth = null;
      // The next month is only computed when cells remain after the month's last cell.
      if (monthEnd < this.cellCount - 1) {
         nextMonth = new DateInfo(monthStart);
         AnalyticsLabelHelper.shiftByUnit(1, nextMonth, 2);
      }

      int nextMonthDay = 0;

      for(int index = 0; index < this.cellCount; ++index) {
         // Existing DateInfo objects are reused rather than replaced.
         DateInfo cellDate = cells[index].date;
         if (cellDate == null) {
            cellDate = new DateInfo();
         }

         if (index < leadingDays) {
            // Trailing days of the previous month
            cellDate.year = previousMonth.year;
            cellDate.month = previousMonth.month;
            // With previousMonthDays 31 and leadingDays 2, cell 0 gets day 30 and cell 1 gets day
            // 31.
            cellDate.day = previousMonthDays + index - leadingDays + 1;
            cellDate.hour = previousMonth.hour;
            cellDate.minute = previousMonth.minute;
            cells[index].date = cellDate;
            cells[index].index = 0;
            cells[index].isSelected = true;
         } else if (index >= monthEnd) {
            // Leading days of the next month
            cellDate.year = nextMonth.year;
            cellDate.month = nextMonth.month;
            ++nextMonthDay;
            cellDate.day = nextMonthDay;
            cellDate.hour = nextMonth.hour;
            cellDate.minute = nextMonth.minute;
            cells[index].date = cellDate;
            cells[index].index = 0;
            cells[index].isSelected = true;
         } else {
            cellDate.year = monthStart.year;
            cellDate.month = monthStart.month;
            // Cell firstWeekday - 1 gets day 1. With firstWeekday 3, cell 2 gets day 2 - 3 + 2 =
            // 1.
            cellDate.day = index - firstWeekday + 2;
            cellDate.hour = monthStart.hour;
            cellDate.minute = monthStart.minute;
            cells[index].date = cellDate;
            cells[index].index = 0;
            cells[index].isSelected = false;
         }
      }

      // Equals monthEnd.
      return daysInMonth + firstWeekday - 1;
   }

   /**
    * Runs on a new thread and calls prepare() on the data provider before reading. The result goes
    * out as message code 1012 with "date" and "holidays". If anything throws, an error is logged
    * and no message is sent.
    */
   void loadHolidaysAsync(final DateInfo from, final DateInfo to, final DateInfo date, final Handler handler) {
      (new Thread(new Runnable() {
         public void run() {
            try {
               AdControl.getInstance(HuangliDataLoader.this.activity).getDataProvider().prepare();
               ArrayList<HolidayInfo> holidays = new ArrayList<>();
               HuangliDataLoader.this.loadHolidays(from, to, holidays);
               Message message = new Message();
               message.arg1 = 1012;
               Bundle bundle = new Bundle();
               bundle.putSerializable("date", date);
               bundle.putSerializable("holidays", holidays);
               message.setData(bundle);
               handler.sendMessage(message);
            } catch (Exception exception) {
               LogUtil.logError("download_holiday error ");
            }

         }
      })).start();
   }

   /**
    * The list is cleared first and any exception is swallowed, so callers get whatever the list
    * holds afterwards, possibly nothing.
    */
   void loadHolidays(DateInfo from, DateInfo to, ArrayList<HolidayInfo> holidays) {
      try {
         holidays.clear();
         AdControl.getInstance(this.activity).getDataProvider().fillHolidays(from, to, holidays);
      } catch (Exception exception) {
      }
   }

   /**
    * Cells with a null date are left untouched. Every other cell's holiday is overwritten, and set
    * to null when no match exists, so data from an earlier layout does not linger.
    */
   public static void attachHolidays(DayCell[] cells, ArrayList<HolidayInfo> holidays) {
      for(int index = 0; index < cells.length; ++index) {
         DayCell cell = cells[index];
         DateInfo cellDate = cell.date;
         if (cellDate != null) {
            HolidayInfo holiday = findHoliday(holidays, cellDate);
            if (holiday != null) {
               cell.holiday = holiday;
            } else {
               cell.holiday = null;
            }
         }
      }

   }

   /**
    * Matches on the date formatted as yyyy-MM-dd against HolidayInfo.getDate() and returns the
    * first hit, or null when the list is empty or has no match. The list itself must not be null.
    */
   public static HolidayInfo findHoliday(ArrayList holidays, DateInfo date) {
      String dateText = date.getDateTime("%04d-%02d-%02d");
      Iterator iterator = holidays.iterator();

      HolidayInfo holiday;
      do {
         if (!iterator.hasNext()) {
            holiday = null;
            break;
         }

         holiday = (HolidayInfo)iterator.next();
      } while(!dateText.equals(holiday.getDate()));

      return holiday;
   }

   /**
    * A null list or no match gives null. Only year, month and day are compared, so the time of day
    * is ignored.
    */
   static DayTaskSummary findTask(ArrayList summaries, DateInfo date) {
      if (summaries != null) {
         Iterator iterator = summaries.iterator();

         while(iterator.hasNext()) {
            DayTaskSummary summary = (DayTaskSummary)iterator.next();
            if (summary.year == date.year && summary.month == date.month && summary.day == date.day) {
               return summary;
            }
         }
      }

      return null;
   }

   public static void attachTasks(DayCell[] cells, ArrayList<DayTaskSummary> summaries) {
      for(int index = 0; index < cells.length; ++index) {
         DayCell cell = cells[index];
         DateInfo cellDate = cell.date;
         if (cellDate != null) {
            DayTaskSummary summary = findTask(summaries, cellDate);
            if (summary != null) {
               cell.todoTask = summary;
            } else {
               cell.todoTask = null;
            }
         }
      }

   }

   /**
    * Matches on the year, month and day that buildLunarLabels stamps onto each label, and returns
    * null for a null list or no match.
    */
   static DayLunarInfo findLunarDay(ArrayList lunarDays, DateInfo date) {
      if (lunarDays != null) {
         Iterator iterator = lunarDays.iterator();

         while(iterator.hasNext()) {
            DayLunarInfo lunarDay = (DayLunarInfo)iterator.next();
            if (lunarDay.year == date.year && lunarDay.month == date.month && lunarDay.day == date.day) {
               return lunarDay;
            }
         }
      }

      return null;
   }

   public static void attachLunarDays(DayCell[] cells, ArrayList<DayLunarInfo> lunarDays) {
      for(int index = 0; index < cells.length; ++index) {
         DayCell cell = cells[index];
         DateInfo cellDate = cell.date;
         if (cellDate != null) {
            DayLunarInfo lunarDay = findLunarDay(lunarDays, cellDate);
            if (lunarDay != null) {
               cell.almanac = lunarDay;
            } else {
               cell.almanac = null;
            }
         }
      }

   }

   /**
    * Looks up the lunar info for a copy of the date and returns its shenxiao field, or an empty
    * string when no lunar info is found.
    */
   String getShenxiao(DateInfo date) {
      DateUtil.getToday();
      DateInfo copy = new DateInfo(date);
      LunarInfo lunarInfo = DateUtil.getInstance().getLunarInfo(copy);
      return lunarInfo != null ? lunarInfo.shenxiao : "";
   }

   /**
    * On the lunar day named "初一", the label is the month name followed by "月", with "闰" in front
    * for a leap month. Every other day just shows its day name.
    */
   String getLunarDayLabel(LunarInfo lunarInfo) {
      this.textBuffer.delete(0, this.textBuffer.length());
      String label;
      // The first day of a lunar month shows the month name instead
      if (lunarInfo.dayname.equals("初一")) {
         if (lunarInfo.isLeepMonth()) {
            this.textBuffer.append("闰");
         }

         this.textBuffer.append(lunarInfo.monthname).append("月");
         label = this.textBuffer.toString();
      } else {
         label = lunarInfo.dayname;
      }

      return label;
   }

   /**
    * Chooses one label and color for a day, in this order of precedence. First comes a listed
    * major lunar festival, then a listed major solar festival, then the short name from
    * BuddhistFestival when showOtherFestivals is set. After that comes the kind picked by
    * festivalMode, then the first enabled kind among solar term, lunar festival and solar
    * festival. If none applies, the lunar day label is used.
    */
   DayLunarInfo buildDayLabel(DateInfo date) {
      try {
         LunarInfo lunarInfo = this.calendarManager.getDayLunarInfo(date);
         FestivalInfo festivalInfo = this.calendarManager.getFestivalInfo(date);
         int color = lunarColor;
         String solarTerm = festivalInfo.strJqFtv;
         String solarFestival = festivalInfo.strGlFtv;
         String lunarFestival = festivalInfo.strNlFtv;
         String otherFestival = BuddhistFestival.getFestivalName(date);
         // With no festival of any kind, the label is the lunar day label in lunarColor.
         if (TextUtils.isEmpty(solarTerm) && TextUtils.isEmpty(solarFestival) && TextUtils.isEmpty(lunarFestival)
               && TextUtils.isEmpty(otherFestival)) {
            color = lunarColor;
            solarFestival = this.getLunarDayLabel(lunarInfo);
         } else {
            // Major festivals are shown before the single-festival setting is applied
            String majorFestival;
            if (!TextUtils.isEmpty(lunarFestival) && this.showLunarFestivals && (lunarFestival.equals("除夕")
                  || lunarFestival.contains("春节") || lunarFestival.equals("元宵节")
                  || lunarFestival.equals("端午节") || lunarFestival.equals("七夕节")
                  || lunarFestival.equals("重阳节") || lunarFestival.equals("中秋节")
                  || lunarFestival.equals("清明节"))) {
               color = festivalColor;
               majorFestival = lunarFestival;
            } else {
               majorFestival = null;
            }

            // Only consulted when no major lunar festival was chosen. A name from
            // DateUtil.getFestivalByName replaces the raw one and switches to festivalColorAlt;
            // otherwise the raw name is kept and the color does not change.
            if (TextUtils.isEmpty(majorFestival) && !TextUtils.isEmpty(solarFestival) && this.showWesternFestivals
                  && (solarFestival.equals("情人节") || solarFestival.equals("圣诞节")
                  || solarFestival.equals("元旦节") || solarFestival.equals("国庆节")
                  || solarFestival.equals("儿童节") || solarFestival.equals("万圣节")
                  || solarFestival.equals("愚人节") || solarFestival.equals("妇女节")
                  || solarFestival.equals("植树节") || solarFestival.equals("青年节"))) {
               majorFestival = DateUtil.getFestivalByName(date, solarFestival);
               if (majorFestival != null) {
                  color = festivalColorAlt;
               } else {
                  majorFestival = solarFestival;
               }
            }

            String label;
            // label is assigned inside the condition, so it holds the short name whenever this
            // branch is taken.
            if (TextUtils.isEmpty(majorFestival) && this.showOtherFestivals
                  && !TextUtils.isEmpty(label = BuddhistFestival.getShortName(otherFestival))) {
               color = lunarDayColor;
            } else {
               label = majorFestival;
            }

            // Example: festivalMode 1 with showLunarFestivals set shows any non-empty lunar
            // festival in festivalColor. With festivalMode 0 and showSolarTerms off, nothing is
            // set here, and the fallback below picks the lunar festival instead.
            if (TextUtils.isEmpty(label)) {
               switch(this.festivalMode) {
               case 0:
                  if (solarTerm.length() > 0 && this.showSolarTerms) {
                     color = solarTermColor;
                     label = solarTerm;
                  }
                  break;
               case 1:
                  if (lunarFestival.length() > 0 && this.showLunarFestivals) {
                     color = festivalColor;
                     label = lunarFestival;
                  }
                  break;
               case 2:
                  if (solarFestival.length() > 0 && this.showWesternFestivals) {
                     label = DateUtil.getFestivalByName(date, solarFestival);
                     if (label != null) {
                        color = festivalColorAlt;
                     } else {
                        label = solarFestival;
                     }
                  }
                  break;
               default:
                  break;
               }
            }

            // This fallback writes into solarFestival, which becomes the final label.
            if (TextUtils.isEmpty(label)) {
               if (solarTerm.length() > 0 && this.showSolarTerms) {
                  color = solarTermColor;
                  solarFestival = solarTerm;
               } else if (lunarFestival.length() > 0 && this.showLunarFestivals) {
                  color = festivalColor;
                  solarFestival = lunarFestival;
               } else if (solarFestival.length() > 0 && this.showWesternFestivals) {
                  String festivalName = DateUtil.getFestivalByName(date, solarFestival);
                  if (festivalName != null) {
                     color = festivalColorAlt;
                     solarFestival = festivalName;
                  }
               } else {
                  solarFestival = this.getLunarDayLabel(lunarInfo);
                  color = lunarColor;
               }
            } else {
               solarFestival = label;
            }
         }

         DayLunarInfo result = new DayLunarInfo();
         result.label = solarFestival;
         result.labelColor = color;
         return result;
      } catch (Exception exception) {
         LogUtil.logError("get_nonli_error");
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Runs on the calling thread. It queries tasks from the start of the date (yyyy-MM-dd) through
    * 23:59:59 of that day, reverses the returned order, and posts message code 1021 with "date"
    * and "tasks".
    */
   void loadDayTasks(DateInfo date, Handler handler) {
      new ArrayList<>();
      String dayStart = date.getDateTime("%04d-%02d-%02d");
      String dayEnd = dayStart + " " + "23:59:59";
      ArrayList<AlmanacTask> tasks = TaskManager.getInstance().getAlmanacTasks(this.activity, dayStart, dayEnd);
      Collections.reverse(tasks);
      Message message = handler.obtainMessage();
      message.arg1 = 1021;
      Bundle bundle = new Bundle();
      bundle.putSerializable("date", date);
      bundle.putSerializable("tasks", tasks);
      message.setData(bundle);
      handler.sendMessage(message);
   }

   /**
    * Each call starts its own thread. Holding taskLock makes concurrent day loads run one at a
    * time, but not necessarily in call order.
    */
   public void loadDayTasksAsync(final DateInfo date, final Handler handler) {
      (new Thread(new Runnable() {
         public void run() {
            synchronized(HuangliDataLoader.this.taskLock) {
               HuangliDataLoader.this.loadDayTasks(date, handler);
            }
         }
      })).start();
   }

   /**
    * Posts message code 104 carrying only "tasks", the summaries for from..to with repeat counts
    * added by markTaskCounts.
    */
   public void loadTasksAsync(final DateInfo from, final DateInfo to, final Handler handler) {
      (new Thread(new Runnable() {
         public void run() {
            synchronized(HuangliDataLoader.this.dataLock) {
               ArrayList<DayTaskSummary> summaries = new ArrayList<>();
               TaskManager.getInstance().fillTaskSummaries(HuangliDataLoader.this.activity, from, to, summaries);
               HuangliDataLoader.this.markTaskCounts(summaries, from, to);
               Message message = new Message();
               message.arg1 = 104;
               Bundle bundle = new Bundle();
               bundle.putSerializable("tasks", summaries);
               message.setData(bundle);
               handler.sendMessage(message);
            }
         }
      })).start();
   }

   /**
    * Labels are appended only for non-null dates whose label could be built, so the output list
    * may be shorter than dates and its positions need not line up.
    */
   void buildLunarLabels(ArrayList<DateInfo> dates, ArrayList<DayLunarInfo> labels) {
      for(int index = 0; index < dates.size(); ++index) {
         DateInfo date = dates.get(index);
         if (date != null) {
            DayLunarInfo label = this.buildDayLabel(date);
            if (label != null) {
               // These fields are what findLunarDay matches on later.
               label.year = date.year;
               label.month = date.month;
               label.day = date.day;
               labels.add(label);
            }
         }
      }

   }

   /**
    * The date list must be non-empty: its first and last entries bound the holiday and task
    * queries, so they are expected to be the earliest and latest dates. The date argument is only
    * passed back in the message.
    */
   public void loadPageData(final DateInfo date, final ArrayList<DateInfo> dates, final Handler handler) {
      // Set on the calling thread before the worker starts.
      this.selectedDate = DateUtil.getToday();
      (new Thread(new Runnable() {
         public void run() {
            synchronized(HuangliDataLoader.this.dataLock) {
               // Refreshed inside the lock because buildDayLabel, called below, reads these
               // fields.
               HuangliDataLoader.this.festivalMode = HuangliDataLoader.this.settings.getInt("jieriSingle", 0);
               HuangliDataLoader.this.showSolarTerms = HuangliDataLoader.this.settings.getBoolean("jieriYouXianJQ", true);
               HuangliDataLoader.this.showLunarFestivals = HuangliDataLoader.this.settings.getBoolean("jieriYouXianNL", true);
               HuangliDataLoader.this.showWesternFestivals = HuangliDataLoader.this.settings.getBoolean("jieriYouXianXL", true);
               HuangliDataLoader.this.showOtherFestivals = HuangliDataLoader.this.settings.getBoolean("jieriYouXianFO", true);
               DateInfo first = dates.get(0);
               DateInfo last = dates.get(dates.size() - 1);
               // On the first load, a second thread also posts message code 1012 on its own, in
               // addition to the holidays included in the message below.
               if (HuangliDataLoader.this.firstLoad) {
                  HuangliDataLoader.this.firstLoad = false;
                  HuangliDataLoader.this.loadHolidaysAsync(first, last, date, handler);
               } else {
                  ArrayList<HolidayInfo> cachedHolidays = new ArrayList<>();
                  HuangliDataLoader.this.loadHolidays(first, last, cachedHolidays);
               }

               ArrayList<HolidayInfo> holidays = new ArrayList<>();
               HuangliDataLoader.this.loadHolidays(first, last, holidays);
               ArrayList<DayLunarInfo> lunarLabels = new ArrayList<>();
               HuangliDataLoader.this.buildLunarLabels(dates, lunarLabels);
               ArrayList<DayTaskSummary> summaries = new ArrayList<>();
               TaskManager.getInstance().fillTaskSummaries(HuangliDataLoader.this.activity, first, last, summaries);
               HuangliDataLoader.this.markTaskCounts(summaries, first, last);
               // Message code 106 carries "holidays", "tasks", "nl_datas" (the lunar labels) and
               // "date".
               Message message = new Message();
               message.arg1 = 106;
               Bundle bundle = new Bundle();
               bundle.putSerializable("holidays", holidays);
               bundle.putSerializable("tasks", summaries);
               bundle.putSerializable("nl_datas", lunarLabels);
               bundle.putSerializable("date", date);
               message.setData(bundle);
               handler.sendMessage(message);
            }
         }
      })).start();
   }

   /**
    * Adds repeating almanac tasks to the per-day counts in summaries for every day from from to to
    * that is not before today. Days that have no summary get a new one appended, so the list grows
    * in place.
    */
   private void markTaskCounts(ArrayList<DayTaskSummary> summaries, DateInfo from, DateInfo to) {
      ArrayList<AlmanacTask> tasks = TaskManager.getInstance().getAllAlmanacTasks(this.activity);
      ConcurrentHashMap<String, Integer> repeatCounts = new ConcurrentHashMap<>();
      ConcurrentHashMap<String, Integer> convertedRepeatCounts = new ConcurrentHashMap<>();
      int taskCount = tasks.size();

      // Count repeating almanac tasks per repeat date key
      for(int index = 0; index < taskCount; ++index) {
         AlmanacTask task = tasks.get(index);
         String repeatDate = task.getAlmanacRepeatDate();
         if (!TextUtils.isEmpty(repeatDate)) {
            // Repeat type 1 is counted by its repeat date key as is. Types 2 and 3 go into a
            // second map that is matched through DateKeyUtil.convertDateKey. Any other type, or an
            // empty repeat date, is not counted.
            switch(task.getAlmanacRepeatType()) {
            case 1: {
               Integer count = repeatCounts.get(repeatDate);
               repeatCounts.put(repeatDate, count == null ? new Integer(1) : Integer.valueOf(count.intValue() + 1));
               break;
            }
            case 2:
            case 3: {
               Integer count = convertedRepeatCounts.get(repeatDate);
               convertedRepeatCounts.put(repeatDate, count == null ? new Integer(1) : Integer.valueOf(count.intValue() + 1));
               break;
            }
            default:
               break;
            }
         }
      }

      DateInfo today = new DateInfo(new Date());
      Date end = to.toDate();
      // Pushing the end one second later lets the loop include a day whose time equals to's.
      end.setSeconds(end.getSeconds() + 1);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(from.toDate());
      ConcurrentHashMap<String, DayTaskSummary> summariesByDate = new ConcurrentHashMap<>();
      int summaryCount = summaries.size();

      // Existing summaries are indexed by yyyy-MM-dd, so the counts are added onto the same
      // objects held in summaries.
      for(int index = 0; index < summaryCount; ++index) {
         DayTaskSummary summary = summaries.get(index);
         summariesByDate.put(new DateInfo(summary.year, summary.month, summary.day).getDateTime("%04d-%02d-%02d"), summary);
      }

      // Add repeat counts to every day from today on
      for(Date day = calendar.getTime(); day.getTime() < end.getTime(); day = DateUtils.nextDay(day)) {
         DateInfo dayInfo = new DateInfo(day);
         // Per the compareByDay check, only days not before today are counted.
         if (today.compareByDay(dayInfo) <= 0) {
            DayTaskSummary summary = summariesByDate.get(dayInfo.getDateTime("%04d-%02d-%02d"));
            if (summary == null) {
               summary = new DayTaskSummary();
               summary.year = dayInfo.getYear();
               summary.month = dayInfo.getMonth();
               summary.day = dayInfo.getDay();
               summaries.add(summary);
            }

            // Example: if two type-1 tasks share key K, one type-2 task matches convertDateKey(K),
            // and the day already has count 1, the count becomes 1 + 2 + 1 = 4.
            String dateKey = DateKeyUtil.toDateKey(dayInfo);
            Integer count = repeatCounts.get(dateKey);
            if (count != null) {
               int current = summary.count;
               summary.count = count.intValue() + current;
            }

            Integer convertedCount = convertedRepeatCounts.get(DateKeyUtil.convertDateKey(dateKey));
            if (convertedCount != null) {
               int current = summary.count;
               summary.count = convertedCount.intValue() + current;
            }
         }
      }

   }

   /**
    * Shifts a copy of date, so the argument is not changed, and wraps results outside 1900-2049 to
    * the opposite end of the range. For example, a result in 1899 becomes 2049-12-31.
    */
   public static DateInfo shiftDate(int amount, DateInfo date, int unit) {
      DateInfo shifted;
      try {
         shifted = AnalyticsLabelHelper.shiftByUnit(amount, new DateInfo(date), unit);
         // Wrap around the supported range 1900-2049
         if (shifted.getYear() < 1900) {
            shifted.setYear(2049);
            shifted.setMonth(12);
            shifted.setDay(31);
         }

         if (shifted.getYear() > 2049) {
            shifted.setYear(1900);
            shifted.setMonth(1);
            shifted.setDay(1);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
         shifted = date;
      }

      return shifted;
   }

   /**
    * Formats the week number from DateUtil, computed with the given week-start setting, into the
    * label pattern, which ends with a space.
    */
   public static String getWeekLabel(boolean mondayFirst, DateInfo date) {
      return String.format("第%d周 ", Integer.valueOf(DateUtil.getInstance().getWeekNumber(mondayFirst, date)));
   }

   /**
    * True only when first is more than 3600000 ms (one hour) later than second. Either argument
    * being null gives false. For example, 10:00 against 08:59 gives true, while 08:59 against
    * 10:00 gives false.
    */
   public static boolean isMoreThanOneHourApart(DateInfo first, DateInfo second) {
      boolean result;
      if (first != null && second != null) {
         long firstTime = first.toDate().getTime();
         long secondTime = second.toDate().getTime();
         result = firstTime - secondTime > 3600000L;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Null on either side gives false; days and times are not compared.
    */
   public static boolean isSameMonth(DateInfo first, DateInfo second) {
      boolean result;
      if (first != null && second != null) {
         result = first.year == second.year && second.month == first.month;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Null on either side gives false; the time of day is ignored.
    */
   public static boolean isSameDay(DateInfo first, DateInfo second) {
      boolean result;
      if (first != null && second != null) {
         result = first.year == second.year && second.month == first.month && second.day == first.day;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Steps each date back to the first day of its week and compares those days. For example, with
    * mondayFirst false, a weekday of 0 is treated as 7, so that date steps back 6 before the
    * comparison.
    */
   public static boolean isSameWeek(DateInfo first, DateInfo second, boolean mondayFirst) {
      int firstWeekday = DateUtil.getWeekday(first);
      if (!mondayFirst && firstWeekday == 0) {
         firstWeekday = 7;
      }

      int secondWeekday = DateUtil.getWeekday(second);
      if (!mondayFirst && secondWeekday == 0) {
         secondWeekday = 7;
      }

      // Compare the first days of both weeks
      return isSameDay(shiftDate(-(firstWeekday - 1), first, 5), shiftDate(-(secondWeekday - 1), second, 5));
   }
}
