package com.nd.todo.task.entity;

import java.io.Serializable;

/**
 * 一条记事：内容、时间（yyyy-MM-dd HH:mm[:ss]）与农历重复方式
 */
public class AlmanacTask implements Serializable {
	/**
	 * Fixed at 1; Task declares its own value, so each class keeps a stable serialized form while
	 * its fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private int type;
	/**
	 * Stored as text, not a Date, so any parsing and comparing of times happens outside this
	 * class.
	 */
	private String endTime;
	private String taskCreateTime;
	/** 0 不重复，1 每年，2 每月，3 两者 */
	private int almanacRepeatType;
	/**
	 * Companion text for almanacRepeatType; it is stored without parsing.
	 */
	private String almanacRepeatDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTaskCreateTime() {
		return taskCreateTime;
	}

	public void setTaskCreateTime(String taskCreateTime) {
		this.taskCreateTime = taskCreateTime;
	}

	public int getAlmanacRepeatType() {
		return almanacRepeatType;
	}

	public void setAlmanacRepeatType(int almanacRepeatType) {
		this.almanacRepeatType = almanacRepeatType;
	}

	public String getAlmanacRepeatDate() {
		return almanacRepeatDate;
	}

	public void setAlmanacRepeatDate(String almanacRepeatDate) {
		this.almanacRepeatDate = almanacRepeatDate;
	}
}
