/*
 * Parses an object's string form as an int and falls back to a default, which is 0 for the
 * one-argument form, when that fails.
 */
package com.ralrazo.helper;

public class NumberParser {

	public static int parseInt(Object obj) {
		return parseInt(obj, 0);
	}
	
	public static int parseInt(Object obj, int defaultValue) {
		int result = defaultValue;
		try {
			// For example, "12" gives 12, while "1.5", "abc" or a null obj (whose toString throws)
			// give the default.
			result = Integer.parseInt(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
