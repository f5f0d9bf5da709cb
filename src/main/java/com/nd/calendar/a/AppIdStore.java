package com.nd.calendar.a;

/**
 * 应用编号的存放处（ComDataDef.CalendarData 的 GET_APPID/SET_APPID 读写它）。
 */
public class AppIdStore {
    public static class Holder {
        public static int appId;
    }
}
