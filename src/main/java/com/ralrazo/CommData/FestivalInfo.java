/*
 * Holds one day's festival names as three strings, empty by default.
 */
package com.ralrazo.CommData;

/**
 * 一天的节日：公历节日、农历节日、节气（没有时为空串）
 */
public class FestivalInfo {
	public String strGlFtv = "";
	public String strNlFtv = "";
	public String strJqFtv = "";
}
