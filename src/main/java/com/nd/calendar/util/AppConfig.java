package com.nd.calendar.util;

/**
 * 与 com.nd.calendar.common.AppConfig2 是同一份配置（另一个名字）。
 */
public class AppConfig extends com.nd.calendar.common.AppConfig2 {
}
