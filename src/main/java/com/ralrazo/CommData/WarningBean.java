/*
 * Serializable weather-alert block mapped from JSON by field name: one act and icon pair plus a
 * list of alert items, each with weather, colour and grade.
 */
package com.ralrazo.CommData;

import java.io.Serializable;
import java.util.List;

/**
 * 天气预警（生活指数卡片前的预警）。字段名与接口 JSON 相同。
 */
public class WarningBean implements Serializable {
    public String act;
    public Icon icon;
    public List<WarningItem> items;

    public static class Icon implements Serializable {
        public String logo;
        public String bgImg;
    }

    public static class WarningItem implements Serializable {
        public String weather;
        public String color;
        /** 级别，越大越严重 */
        public int grade;
    }
}
