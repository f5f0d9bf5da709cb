/*
 * Event posted on the EventBus by AlmanacCache.selectDate, carrying the chosen date and the tab
 * index as its position.
 */
package com.peltaren.calendar.UI.huangli.c;

import com.ralrazo.CommData.DateInfo;

public class DateSelectEvent {
    private DateInfo date;
    private int position;

    public DateSelectEvent(DateInfo date, int position) {
        this.date = date;
        this.position = position;
    }

    public DateInfo getDate() {
        return this.date;
    }

    public int getPosition() {
        return this.position;
    }
}
