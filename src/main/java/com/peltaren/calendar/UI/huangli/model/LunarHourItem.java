/*
 * Carries one two-hour period row from LunarHourDetailPresenterImpl to LunarHourDetailAdapter; all
 * fields are plain values with getters and setters.
 */
package com.peltaren.calendar.UI.huangli.model;

public class LunarHourItem {
    private String hourName;
    /**
     * True when the period's label contains 吉; the adapter then shows 吉, otherwise 凶.
     */
    private boolean ji;
    /**
     * First two characters of the period's label, or empty when the label has two characters or
     * fewer.
     */
    private String jiXiongLabel;
    private String period;
    private String describe;
    /**
     * Set only for the current period of today's list.
     */
    private boolean current;

    public String getHourName() {
        return hourName;
    }

    public void setHourName(String hourName) {
        this.hourName = hourName;
    }

    public boolean isJi() {
        return ji;
    }

    public void setJi(boolean ji) {
        this.ji = ji;
    }

    public String getJiXiongLabel() {
        return jiXiongLabel;
    }

    public void setJiXiongLabel(String jiXiongLabel) {
        this.jiXiongLabel = jiXiongLabel;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
