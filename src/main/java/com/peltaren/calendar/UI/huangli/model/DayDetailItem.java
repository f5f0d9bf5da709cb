/*
 * Holds one date with its YjcInfo entry and a title, through plain getters and setters with no
 * checks.
 */
package com.peltaren.calendar.UI.huangli.model;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;

public class DayDetailItem {
    private DateInfo date;
    private YjcInfo yjcInfo;
    private String title;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public YjcInfo getYjcInfo() {
        return yjcInfo;
    }

    public void setYjcInfo(YjcInfo yjcInfo) {
        this.yjcInfo = yjcInfo;
    }

    public DateInfo getDate() {
        return date;
    }

    public void setDate(DateInfo date) {
        this.date = date;
    }
}
