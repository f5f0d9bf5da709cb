/*
 * Mutable holder for one fortune entry: title, summary, detail, tip and note texts plus a
 * highlighted flag, each behind a plain getter and setter with no validation.
 */
package com.peltaren.calendar.UI.almanac.fortune;

public class FortuneDetail {
    private String title;
    private String summary;
    private String detail;
    private String tip;
    private String note;
    /**
     * Starts false until setHighlighted is called, while every string field starts null.
     */
    private boolean highlighted;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
