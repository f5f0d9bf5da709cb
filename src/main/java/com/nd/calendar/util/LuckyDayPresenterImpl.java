/*
 * Turns text into a JSONObject, giving null for blank text or any parse failure.
 */
package com.nd.calendar.util;

import org.json.JSONObject;

/**
 * JSON 文本解析
 */
public class LuckyDayPresenterImpl {
	/** 空文本或无效的 JSON 返回 null */
	public static JSONObject parseJson(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}
}
