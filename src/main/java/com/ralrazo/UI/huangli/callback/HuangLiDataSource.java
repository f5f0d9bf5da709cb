/*
 * Declares what a calendar grid needs from its data source: filling DayCell arrays for a date,
 * reporting loading state and the current date, and loading date ranges or date lists, each load
 * taking a Handler.
 */
package com.ralrazo.UI.huangli.callback;

import android.os.Handler;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.huangli.model.DayCell;

import java.util.ArrayList;

public interface HuangLiDataSource
{

	int fillMonthCells(DayCell[] dayCells, DateInfo date);

	void loadCells(DayCell[] dayCells, DateInfo date);

	boolean isLoading();

	DateInfo getDate();

	void loadRange(DateInfo begin, DateInfo end, Handler handler);

	void loadDates(DateInfo date, ArrayList<DateInfo> dayList, Handler handler);

}
