/*
 * Keeps one shared store of per-day almanac details, keyed by the day's yearMonthDayKey, and fills
 * a missing entry from the AdControl data provider with the lunar shenxiao title and a YjcInfo. It
 * also builds the list of lucky categories once from the provider's rows, with the "其他" group
 * sorted last. It holds one shared "today" date that getToday creates lazily and hands out as
 * copies, and selectDate overwrites in place before posting a DateSelectEvent on the default
 * EventBus. The singleton comes from getInstance, and reset lets the next call start with empty
 * state.
 */
package com.peltaren.calendar.UI.huangli.b;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.LunarInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.huangli.LogUtil;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.UI.huangli.model.LuckyCategory;
import com.peltaren.calendar.UI.huangli.model.LuckyItem;
import com.peltaren.calendar.UI.huangli.c.DateSelectEvent;
import com.nd.calendar.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AlmanacCache {
    private static AlmanacCache instance;
    /**
     * Keyed by yearMonthDayKey(), so different DateInfo objects for the same day share one entry.
     * Nothing in this class ever removes an entry.
     */
    private volatile Map<Integer, DayDetailItem> dayInfoCache = new HashMap();
    private volatile List<LuckyCategory> groups = new ArrayList();
    /**
     * Created by getToday() and later changed in place by selectDate(). Callers of getToday() only
     * ever get copies.
     */
    private DateInfo today;

    public static AlmanacCache getInstance() {
        if (instance == null) {
            instance = new AlmanacCache();
        }
        return instance;
    }

    private AlmanacCache() {
    }

    public void reset() {
        // Only clears the static reference. The next getInstance() builds a new object with empty
        // caches and a null today, while code holding the old reference keeps using the old
        // object.
        instance = null;
    }

    /**
     * A lookup only: it returns null on a miss and never loads anything.
     */
    public DayDetailItem getCached(DateInfo dateInfo) {
        int yearMonthDayKey = dateInfo.yearMonthDayKey();
        if (this.dayInfoCache.containsKey(Integer.valueOf(yearMonthDayKey))) {
            return this.dayInfoCache.get(Integer.valueOf(yearMonthDayKey));
        }
        return null;
    }

    public DayDetailItem loadDayInfo(DateInfo dateInfo) {
        DayDetailItem dayDetailItem;
        int yearMonthDayKey = dateInfo.yearMonthDayKey();
        if (this.dayInfoCache.containsKey(Integer.valueOf(yearMonthDayKey))) {
            dayDetailItem = this.dayInfoCache.get(Integer.valueOf(yearMonthDayKey));
        } else {
            DayDetailItem dayDetailItem2 = new DayDetailItem();
            try {
                DateInfo dateInfo2 = new DateInfo();
                dateInfo2.load(dateInfo);
                dayDetailItem2.setDate(dateInfo2);
                dayDetailItem2.setTitle(getShenxiao(dateInfo2));
                YjcInfo yjcInfo = new YjcInfo();
                // The provider writes the day's values into yjcInfo in place, working on the
                // copied date.
                AdControl.getInstance(CalendarApp.getInstance()).getDataProvider().fillYjcInfo(dateInfo2, yjcInfo);
                dayDetailItem2.setYjcInfo(yjcInfo);
            } catch (Exception e) {
                LogUtil.logError(" GetCYJResult error ");
            }
            // The item is stored even if filling it threw. A failed day stays cached with whatever
            // fields were set and is not retried.
            this.dayInfoCache.put(Integer.valueOf(yearMonthDayKey), dayDetailItem2);
            dayDetailItem = dayDetailItem2;
        }
        return dayDetailItem;
    }

    /**
     * Returns the shenxiao field of the lunar info for a copy of the date, or "" when DateUtil
     * finds no lunar info.
     */
    public String getShenxiao(DateInfo dateInfo) {
        DateUtil.getToday();
        DateInfo dateInfo2 = new DateInfo(dateInfo);
        String str = "";
        LunarInfo lunarInfo = DateUtil.getInstance().getLunarInfo(dateInfo2);
        if (lunarInfo != null) {
            str = lunarInfo.shenxiao;
        }
        return str;
    }

    /**
     * For example, a week number of 12 yields "第12周 ", with the trailing space kept. The flag is
     * passed straight to DateUtil.getWeekNumber.
     */
    public String formatWeekNumber(boolean z, DateInfo date) {
        int i = DateUtil.getInstance().getWeekNumber(z, date);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("第%d周 ", Integer.valueOf(i)));
        return sb.toString();
    }

    public List<LuckyCategory> getGroups() {
        // Built on the first call and then returned as the same list. If the provider returns no
        // rows, the list stays empty and the build is tried again on the next call.
        if (this.groups.isEmpty()) {
            Vector vector = new Vector();
            AdControl.getInstance(CalendarApp.getInstance()).getDataProvider().loadLuckyGroups(vector);
            Map groupedData = new HashMap();
            Iterator it = vector.iterator();
            while (it.hasNext()) {
                // Each row is read as group name, item name and integer value. A non-numeric third
                // field makes Integer.valueOf throw NumberFormatException.
                String[] temp = (String[]) it.next();
                if (!groupedData.containsKey(temp[0])) {
                    groupedData.put(temp[0], new ArrayList());
                }
                List<LuckyItem> items = (List) groupedData.get(temp[0]);
                LuckyItem li = new LuckyItem();
                li.setName(temp[1]);
                li.setValue(Integer.valueOf(temp[2]));
                items.add(li);
            }
            Iterator it2 = groupedData.keySet().iterator();
            while (it2.hasNext()) {
                String name = (String) it2.next();
                List items = (List) groupedData.get(name);
                LuckyCategory cat = new LuckyCategory();
                cat.setName(name);
                cat.setItems(items);
                this.groups.add(cat);
            }
            // Moves the "other" group to the end
            Collections.sort(this.groups, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    return compare((LuckyCategory) obj, (LuckyCategory) obj2);
                }

                public int compare(LuckyCategory mainAidGroup, LuckyCategory mainAidGroup2) {
                    // Returns 1 when the first group is "其他", -1 when only the second one is, and
                    // 0 otherwise. Collections.sort is stable, so the other groups keep their
                    // HashMap iteration order.
                    if ("其他".equals(mainAidGroup.getName())) {
                        return 1;
                    }
                    return "其他".equals(mainAidGroup2.getName()) ? -1 : 0;
                }
            });
        }
        return this.groups;
    }

    public DateInfo getToday() {
        // Double-checked lazy setup under this object's lock.
        if (this.today == null) {
            synchronized (this) {
                if (this.today == null) {
                    this.today = DateUtil.getToday();
                }
            }
        }
        return new DateInfo(this.today);
    }

    public void selectDate(DateInfo date, int tabIndex) {
        // Changes the shared date in place, so subscribers that call getToday() see the chosen
        // day. This needs getToday() to have run first, because today starts out null.
        this.today.load(date);
        EventBus.getDefault().post(new DateSelectEvent(date, tabIndex));
    }
}
