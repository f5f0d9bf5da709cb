package com.ralrazo.helper;

/**
 * 与 ConnectionUtils 相同的网络检查（另一个名字）。
 */
public class NetworkChecker extends com.nd.calendar.net.util.ConnectionUtils {
}
