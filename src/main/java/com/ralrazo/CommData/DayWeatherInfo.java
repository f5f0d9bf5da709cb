/*
 * Serializable forecast holder with a list of DayInfo entries, empty by default, and a flag text;
 * each DayInfo here carries only a temperature range text.
 */
package com.ralrazo.CommData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 几天的天气预报（第 0 项为昨天，第 1 项为今天）。
 */
public class DayWeatherInfo implements Serializable {
    public List<DayInfo> days = new ArrayList<DayInfo>();
    /** "0" 表示标记的一天 */
    public String flag;

    public List<DayInfo> getDays() {
        return days;
    }

    public String getFlag() {
        return flag;
    }

    public static class DayInfo implements Serializable {
        /** 温度文本，例如 "3~12" */
        public String tempOrg;
    }
}
