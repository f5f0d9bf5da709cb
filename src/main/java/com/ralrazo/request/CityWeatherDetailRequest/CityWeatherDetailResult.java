/*
 * Holds the weather detail body, keeping its result object as an untyped Gson JsonObject tree for
 * callers to read.
 */
package com.ralrazo.request.CityWeatherDetailRequest;

import com.google.gson.JsonObject;
import com.ralrazo.request.RequestResult;

/**
 * 城市天气详情，内容原样保存
 */
public class CityWeatherDetailResult extends RequestResult {
    public Response response;

    public static class Response {
        public JsonObject result;
    }
}
