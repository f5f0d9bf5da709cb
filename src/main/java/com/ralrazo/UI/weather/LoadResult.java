/*
 * Integer codes 0 to 3 for a weather page's load state.
 */
package com.ralrazo.UI.weather;

/**
 * 天气页加载的结果（WeatherPageView 的 faultTolerant 参数）。
 */
public class LoadResult {
    public static final int SUCCESS = 0;
    public static final int LOADING = 1;
    public static final int FAILED = 2;
    public static final int ERROR = 3;
}
