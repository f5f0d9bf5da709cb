/*
 * Serializable life-index card filled from JSON by field name; warning carries a nested
 * WarningBean.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 生活指数卡片。字段名与接口 JSON 相同。
 */
public class LivingCardInfo implements Serializable {
    public String id;
    /** 2 空气质量，3 预警，其他为生活指数 */
    public int type;
    public String title;
    public String text;
    public String textDetail;
    public String icon;
    public String bgImg;
    public String act_url;
    public String grade;
    public String color;
    public String weather;
    public WarningBean warning;
}
