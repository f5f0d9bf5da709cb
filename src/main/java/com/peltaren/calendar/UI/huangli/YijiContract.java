/*
 * Pairs the lucky-date screen with its presenter. The view gets the presenter through
 * ActivityCallback and receives an explanation plus index-paired vectors of dates and their
 * entries. The presenter exposes and changes the date range and the weekend filter.
 */
package com.peltaren.calendar.UI.huangli;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.YjcInfo;
import com.peltaren.calendar.callback.ActivityCallback;

import java.util.Date;
import java.util.Vector;

public class YijiContract {

    public interface View extends ActivityCallback<Presenter> {

        void showResult(HuangLiExplainInfo huangLiExplainInfo, Vector<DateInfo> vtDate, Vector<YjcInfo> vtYijiJixiong);

    }

    public interface Presenter {
        DateInfo[] getDates();
        String[] getDateTexts();
        void setDate(DateInfo dateInfo,boolean start);
        void setWeekendOnly(boolean weekendOnly);
        boolean isWeekend(Date date);
    }

}
