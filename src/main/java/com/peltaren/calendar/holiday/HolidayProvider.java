/*
 * Holiday source for HolidayManager that fetches one year's holidays from the server in a blocking
 * call. Each returned entry becomes a HolidayInfo. The single request object is reused, so
 * createUrl must set the year before every request call.
 */
package com.peltaren.calendar.holiday;

import com.ralrazo.CommData.HolidayInfo;
import com.ralrazo.request.HolidayInfoRequest.HolidayInfoRequest;
import com.ralrazo.request.HolidayInfoRequest.HolidayInfoRequestParams;
import com.ralrazo.request.HolidayInfoRequest.HolidayInfoResult;
import com.nd.calendar.holiday.HolidayManager;

import java.util.ArrayList;
import java.util.List;

public class HolidayProvider implements HolidayManager.HolidaySource {

    private HolidayInfoRequest request = new HolidayInfoRequest();

    @Override
    public List<HolidayInfo> loadHolidays(int year) {
        // The year goes into the URL as its decimal string.
        request.createUrl(year + "");
        HolidayInfoRequestParams params = new HolidayInfoRequestParams();
        HolidayInfoResult rst = request.request(params);
        List<HolidayInfo> infos = null;
        // A null at any level of the result, or an empty item list, makes the method return null
        // rather than an empty list, so callers must check for null.
        if (rst == null || rst.response == null || rst.response.result == null || rst.response.result.items == null || rst.response.result.items.size() <= 0) {
            // 服务器返回为空
        } else {
            infos = new ArrayList<HolidayInfo>();
            for (HolidayInfoResult.Response.Holiday holiday : rst.response.result.items) {
                // A workday maps to 0 in the third argument and any other day maps to 1.
                infos.add(new HolidayInfo(holiday.date, holiday.name, holiday.workday ? 0 : 1));
            }
        }
        return infos;
    }
}
