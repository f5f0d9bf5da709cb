/*
 * Parameter object for HolidayInfoRequest; the year goes through createUrl, not here.
 */
package com.ralrazo.request.HolidayInfoRequest;

import com.ralrazo.request.RequestParams;

public class HolidayInfoRequestParams extends RequestParams {


    public HolidayInfoRequestParams() {
        super();
    }
}
