/*
 * Finds the lucky dates for one filter word between a begin date and an end date, and hands them
 * to a YijiContract.View. reload() sets the range from startDate (today when none was given) to
 * three months later and runs the first query. setDate and setWeekendOnly each change one setting
 * and query again. Each query runs in the background through TaskRunner's deferred manager and
 * fills fresh vectors. A generation counter lets only the newest query's result reach the view.
 */
package com.peltaren.calendar.UI.huangli;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.LunarInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.peltaren.calendar.util.TaskRunner;
import com.nd.calendar.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.jdeferred.DoneCallback;

/**
 * 显示一个时间范围内的吉凶信息
 */
class DateRangePresenter implements YijiContract.Presenter {
    private YijiContract.View view;

    /**
     * beginDate and endDate stay null until reload() runs, so reload must come before getDates,
     * getDateTexts or any query; startDate only seeds beginDate.
     */
    private DateInfo startDate, beginDate, endDate;
    private String filter;
    private boolean includeHoliday;
    private boolean weekendsOnly;
    /**
     * Every query() bumps this counter. A finished query shows its result only if no newer query
     * began meanwhile, so a slow older query cannot overwrite a newer range or weekend setting.
     */
    private volatile int queryGeneration;

    DateRangePresenter(YijiContract.View activity, DateInfo startDate, String filter, boolean includeHoliday) {
        this.view = activity;
        this.startDate = startDate;

        this.filter = filter;
        this.includeHoliday = includeHoliday;
        // Hands the view this presenter; no query runs until reload() is called.
        this.view.handle(this);
    }

    public void reload() {
        initDates();
        // Resets the weekend filter, and setWeekendOnly then triggers the first query for the new
        // range.
        setWeekendOnly(false);
    }

    @Override
    public DateInfo[] getDates() {
        return new DateInfo[]{
                beginDate, endDate
        };
    }

    @Override
    public String[] getDateTexts() {
        return new String[]{
                formatDate(beginDate),
                formatDate(endDate)
        };
    }

    private String formatDate(DateInfo date) {
        // Gives the zero-padded date, then the weekday with its leading 星期 turned into 周, so 星期三
        // becomes 周三.
        String result = date.getDateTime("%04d.%02d.%02d") + " " + DateUtil.getWeekName(date).replaceFirst("星期", "周");
        LunarInfo lunarInfo = DateUtil.getLunarCalendar().getLunarInfo(date);

        // The lunar part gets a 闰 prefix for a leap month.
        result = result + " " + (lunarInfo.isLeepMonth() ? "闰" : "") + lunarInfo.getMonthname() + "月" + lunarInfo.getDayname();
        return result;
    }

    @Override
    public void setDate(DateInfo date, boolean start) {
        if (start) {
            this.beginDate = date;
        } else {
            this.endDate = date;
        }

        query();
    }

    @Override
    public void setWeekendOnly(boolean weekendOnly) {
        this.weekendsOnly = weekendOnly;
        query();
    }

    public void query() {

        HuangLiExplainInfo huangLiExplainInfo = new HuangLiExplainInfo();
        Vector<YjcInfo> vtYijiJixiong = new Vector<>();
        Vector<DateInfo> vtDate = new Vector<>();
        // The generation is taken on the calling thread before the background work starts.
        final int generation = ++queryGeneration;
        TaskRunner.getDeferredManager()
                .when(() -> {


                    // Fills huangLiExplainInfo with the explanation for the filter word.
                    Boolean.valueOf(AdControl.getInstance(view.getActivity()).getCalendarModule().queryExplain(0, filter, huangLiExplainInfo));

                    // The lambda reads beginDate, endDate, filter and weekendsOnly when it runs,
                    // not when query() was called.
                    AdControl.getInstance(view.getActivity())
                            .getCalendarModule()
                            .queryLuckyDates(new DateInfo(beginDate)
                                    , new DateInfo(endDate)
                                    , filter
                                    , includeHoliday
                                    , vtYijiJixiong
                                    , vtDate);
                    if (weekendsOnly) {
                        // 周末显示
                        Vector<YjcInfo> vtYiJi2 = new Vector<>();
                        Vector<DateInfo> vtDate2 = new Vector<>();
                        // Keeps only Saturday and Sunday entries. vtDate and vtYijiJixiong are
                        // paired by index, so both are filtered with the same i and must come back
                        // from queryLuckyDates with equal lengths.
                        for (int i = 0; i < vtDate.size(); i++) {
                            DateInfo dateInfo = vtDate.get(i);
                            if (isWeekend(dateInfo.toDate())) {
                                vtDate2.add(dateInfo);
                                vtYiJi2.add(vtYijiJixiong.get(i));
                            }
                        }
                        // The vectors are refilled in place because the done callback holds these
                        // same objects.
                        vtDate.clear();
                        vtYijiJixiong.clear();
                        vtYijiJixiong.addAll(vtYiJi2);
                        vtDate.addAll(vtDate2);
                    }

                })
                .done((DoneCallback<Void>) result -> {
                    // Drops the result when a newer query started after this one.
                    if (generation == queryGeneration) {
                        view.showResult(huangLiExplainInfo, vtDate, vtYijiJixiong);
                    }
                });

    }

    public boolean isWeekend(Date bdate) {
        // The weekday is judged with the default time zone and locale calendar.
        Calendar cal = Calendar.getInstance();
        cal.setTime(bdate);


        return (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
    }

    /**
     * 从起始日期（默认今天）到3个月后的日期
     */
    private void initDates() {
        if (startDate == null) {
            startDate = DateUtil.getToday();
        }
        beginDate = new DateInfo(startDate);
        Date beginDate = this.beginDate.toDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        // Calendar.add clamps to the last day of a shorter target month, so a begin on the 31st
        // can end on the 30th or earlier.
        calendar.add(Calendar.MONTH, 3);
        Date endDate = calendar.getTime();
        this.endDate = new DateInfo(endDate);

    }


}
