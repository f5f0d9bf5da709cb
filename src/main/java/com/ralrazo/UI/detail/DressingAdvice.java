/*
 * One dressing advice entry; DetailTipAty reads only type and clothes.
 */
package com.ralrazo.UI.detail;

/**
 * 穿衣建议(female/male)
 */
public class DressingAdvice {
    public String type;
    public String clothes;
    public String clothesAct;
    public String take;
    public String takeAct;
}
