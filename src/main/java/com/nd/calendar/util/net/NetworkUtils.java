package com.nd.calendar.util.net;

/**
 * 与 ConnectionUtils 相同的网络检查（另一个名字）。
 */
public class NetworkUtils extends com.nd.calendar.net.util.ConnectionUtils {
}
