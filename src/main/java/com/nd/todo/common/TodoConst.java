/*
 * Date-time pattern texts, one with seconds and one ending at minutes.
 */
package com.nd.todo.common;

public class TodoConst {
	public static class TimeFormat {
		public static final String WITH_SECONDS = "yyyy-MM-dd HH:mm:ss";
		public static final String WITHOUT_SECONDS = "yyyy-MM-dd HH:mm";
	}
}
