/*
 * Mutable cell for one grid date, holding its date, lunar info, to-do summary, holiday data,
 * holiday and workday flags, marked and selected state, and an index.
 */
package com.ralrazo.UI.huangli.model;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HolidayInfo;
import com.nd.todo.task.entity.DayTaskSummary;

/**
 * 表格中的日期存储单元
 */
public class DayCell
{
	public DateInfo date;
	public DayLunarInfo almanac;
	public DayTaskSummary todoTask;

	public HolidayInfo holiday;
	public boolean isHoliday = false;
	public boolean isWorkday = false;

	public boolean isMarked;
	public boolean isSelected;
	/**
	 * Starts at -1; DayCellList.findCellIndex in mode 0 only matches cells whose index is 0.
	 */
	public int index = -1;
}
