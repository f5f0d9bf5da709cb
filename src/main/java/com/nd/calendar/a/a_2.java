package com.nd.calendar.a;

/**
 * 应用编号的存放处（ComDataDef.CalendarData 的 GET_APPID/SET_APPID 读写它）。
 */
public class a_2 {
    public static class a_3 {
        public static int a;
    }
}
