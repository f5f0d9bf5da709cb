/*
 * Immutable serializable holiday entry set once through the constructor; it has getters but no
 * setters, and nothing checks the date text or the rest value.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 法定节假日的一天：日期 yyyy-MM-dd，名称，rest 1 为放假、0 为调休上班
 */
public class HolidayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String date;
	private String name;
	private int rest;

	public HolidayInfo(String date, String name, int rest) {
		this.date = date;
		this.name = name;
		this.rest = rest;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public int getRest() {
		return rest;
	}
}
