/*
 * Fixed-size array of DayCell objects making up the grid currently displayed, with lookups from a
 * date to its array position and a listing of every cell's date.
 */
package com.ralrazo.UI.huangli.model;

import com.ralrazo.CommData.DateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;

/**
 * 存放日历当前所有日期存储单元的数组
 */
public class DayCellList extends Observable implements Serializable
{
	public DayCell[] dayCells;

	public DayCellList(int size)
	{
		// Every slot is filled with a new DayCell, so loops over dayCells can rely on non-null
		// cells.
		dayCells = new DayCell[size];
		for (int i = 0; i < size; i++)
			dayCells[i] = new DayCell();
	}

	/**
	 * 在当前显示的日历中查找日期 date 对应的 index 位置
	 * @param date  要查找的日期
	 * @param mode  查找模式，0为只查找 index 为 0 的单元，其他为全查找
	 */
	public int findCellIndex(DateInfo date, int mode)
	{
		// Matches on year, month and day only and returns the first matching array position; for
		// example, with the date in slots 3 and 40, mode 1 returns 3, and -1 means no match.
		for (int index = 0; index < dayCells.length; ++index)
		{
			DayCell cell = dayCells[index];
			// In mode 0, cells whose index is not 0 are skipped even when their date matches.
			if (mode != 0 || cell.index == 0)
			{
				if (cell != null
						&& cell.date != null
						&& cell.date.year == date.year
						&& cell.date.month == date.month
						&& cell.date.day == date.day
						)
					return index;
			}
		}
		return -1;
	}

	/**
	 * Searches every cell, ignoring each cell's index.
	 */
	public int indexOfDate(DateInfo date) {
		return findCellIndex(date, 1);
	}

	/**
	 * The list has one entry per cell in array order, and an entry is null where a cell has no
	 * date yet.
	 */
	public ArrayList<DateInfo> getDates()
	{
		ArrayList<DateInfo> list = new ArrayList<DateInfo>();
		for (int i = 0; i < dayCells.length; ++i)
			list.add(dayCells[i].date);
		return list;
	}

}
