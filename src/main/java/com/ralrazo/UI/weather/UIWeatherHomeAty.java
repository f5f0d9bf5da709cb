package com.ralrazo.UI.weather;

import android.app.Activity;

/**
 * 城市天气页：每个保存的城市一页 WeatherPageView。
 * 静态标记由主界面和跳转设置：打开时显示预警、显示明天、定位到第几个城市、是否来自桌面小部件。
 */
public class UIWeatherHomeAty extends Activity {

    public static boolean isShowWarning = false;
    public static boolean isShowTomorrow = false;
    public static boolean openWarning = false;
    public static boolean isFirstShow = true;

    private static int cityIndex = 0;
    private static boolean fromWidget = false;

    public static void setCityIndex(int index) {
        cityIndex = index;
    }

    public static void setCurrentCityIndex(int index) {
        cityIndex = index;
    }

    public static void setFromWidget() {
        fromWidget = true;
    }
}
