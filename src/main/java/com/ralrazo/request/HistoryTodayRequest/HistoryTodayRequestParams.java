/*
 * Builds the query for HistoryTodayRequest: the constructor lists vi, ps and date in
 * needParamsList, and each setter stores its value in requestParamsMap under the matching key.
 */
package com.ralrazo.request.HistoryTodayRequest;

import com.ralrazo.request.RequestParams;

public class HistoryTodayRequestParams extends RequestParams {


    public HistoryTodayRequestParams() {
        super();
        needParamsList.add("vi");
        needParamsList.add("ps");
        needParamsList.add("date");
    }
    /**
     * Returns this so that setVi, setPs and setDate can be chained.
     */
    public HistoryTodayRequestParams setVi(String vi) {
        requestParamsMap.put("vi", vi);
        return this;
    }
    public HistoryTodayRequestParams setPs(String ps) {
        requestParamsMap.put("ps", ps);
        return this;
    }
    public HistoryTodayRequestParams setDate(String date) {
        requestParamsMap.put("date", date);
        return this;
    }
}
