/*
 * Plain serializable record pairing a calendar day with its task counts; fields are public and set
 * without checks.
 */
package com.nd.todo.task.entity;

import java.io.Serializable;

/**
 * 一天的记事统计：count 全部（含农历重复），taskCount 未到时间的，timeoutCount 已过时间的（这两项也含农历重复到这天的）
 */
public class DayTaskSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;
	public int count;
	public int taskCount;
	public int timeoutCount;
}
