/*
 * Serializable bean for one suitable-or-avoid almanac item with its category name and ids. Strings
 * start empty rather than null.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 黄历宜忌的一项：名称、类型（1 宜，2 忌）及其所属分类
 */
public class HuangLiInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private int huangliType;
	private String contextName = "";
	/**
	 * contextNameId has a setter but no getter in this class.
	 */
	private int contextNameId;
	private int id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHuangliType() {
		return huangliType;
	}

	public void setHuangliType(int huangliType) {
		this.huangliType = huangliType;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public void setContextNameId(int contextNameId) {
		this.contextNameId = contextNameId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
