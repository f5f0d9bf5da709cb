/*
 * Collects the longitude and latitude for the city lookup. The constructor registers both names as
 * required, and each setter stores its value and returns this for chaining.
 */
package com.ralrazo.request.CityInfoRequest;

import com.ralrazo.request.RequestParams;

public class CityInfoRequestParams extends RequestParams {

	public CityInfoRequestParams() {

		needParamsList.add("lng");
		needParamsList.add("lat");
	}

	public CityInfoRequestParams setLng(String lng) {
		requestParamsMap.put("lng", lng);
		return this;
	}

	public CityInfoRequestParams setLat(String lat) {
		requestParamsMap.put("lat", lat);
		return this;
	}
}
