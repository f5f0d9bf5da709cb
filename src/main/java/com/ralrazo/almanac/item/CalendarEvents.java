package com.ralrazo.almanac.item;

import com.ralrazo.CommData.DateInfo;

/**
 * Events of the calendar pagers. The position tells where a date was picked: 0 the day pager,
 * 1 a week swipe, 2 a month swipe, 3 a tap on a day cell.
 */
public class CalendarEvents {

	public interface Listener {
		void onSelectDate(int position, DateInfo date);

		DateInfo getCurrentDate();

		DateInfo getToday();

		default void onEventSelected(int position, DateInfo date) {
			onSelectDate(position, date);
		}

		default void onDateSelected(int position, DateInfo date) {
			onSelectDate(position, date);
		}

		default DateInfo getSelectedDate() {
			return getCurrentDate();
		}
	}

	public interface Callback {
		void onStateChanged(boolean state);
	}
}
