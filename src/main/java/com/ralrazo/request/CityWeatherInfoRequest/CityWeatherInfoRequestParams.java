/*
 * Declares no required names, because the city's situs travels in the URL through createUrl.
 */
package com.ralrazo.request.CityWeatherInfoRequest;

import com.ralrazo.request.RequestParams;

public class CityWeatherInfoRequestParams extends RequestParams {

    public CityWeatherInfoRequestParams() {
    }

}
