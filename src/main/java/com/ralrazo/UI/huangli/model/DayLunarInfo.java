/*
 * Serializable value pairing one cell's year, month and day with its label and label color.
 */
package com.ralrazo.UI.huangli.model;

import java.io.Serializable;

/**
 * 日历单元格下方的文字（农历日、节日或节气）及其颜色
 */
public class DayLunarInfo implements Serializable
{
	public int year;
	public int month;
	public int day;
	public String label;
	public int labelColor;
}
