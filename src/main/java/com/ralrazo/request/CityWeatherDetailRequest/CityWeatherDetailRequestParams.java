/*
 * Gathers the four values the weather detail call needs: situs, the marsLng and marsLat
 * coordinates, and a date. The constructor lists all four in needParamsList for the parent's
 * check. Each setter writes into the shared parameter map and returns this, so calls can be
 * chained.
 */
package com.ralrazo.request.CityWeatherDetailRequest;

import com.ralrazo.request.RequestParams;

public class CityWeatherDetailRequestParams extends RequestParams {

	public CityWeatherDetailRequestParams() {

		needParamsList.add("situs");
		needParamsList.add("marsLng");
		needParamsList.add("marsLat");
		needParamsList.add("date");
	}

	public CityWeatherDetailRequestParams setSitus(String situs) {
		requestParamsMap.put("situs", situs);
		return this;
	}

	public CityWeatherDetailRequestParams setMarsLng(String marsLng) {
		requestParamsMap.put("marsLng", marsLng);
		return this;
	}

	public CityWeatherDetailRequestParams setMarsLat(String marsLat) {
		requestParamsMap.put("marsLat", marsLat);
		return this;
	}

	public CityWeatherDetailRequestParams setDate(String date) {
		requestParamsMap.put("date", date);
		return this;
	}
}
