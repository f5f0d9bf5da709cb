package com.peltaren.calendar.UI.almanac.fortune;

/**
 * One row of the full "history today" list. A null year means the same year as the row above.
 */
public class HistoryTodayItem {
    private String year;
    private String content;
    private String act;

    public HistoryTodayItem(String year, String title, String act) {
        this.year = year;
        this.content = title;
        this.act = act;
    }

    public String getYear() {
        return year;
    }

    public String getContent() {
        return content;
    }

    public String getAct() {
        return act;
    }
}
