/*
 * Bean for one almanac term explanation with its category id and a code. Its strings start empty
 * rather than null, so readers get text without null checks unless a setter stores null.
 */
package com.ralrazo.CommData;

/**
 * 黄历名词解释的一条：名词、释义、详解、出处、所属分类
 */
public class HuangLiExplainInfo {
	private String noun = "";
	private String describe = "";
	/**
	 * There is no setter for this field or origName, so ordinary callers cannot change them from
	 * empty.
	 */
	private String detailDescribe = "";
	private String origName = "";
	private String contextName = "";
	private int contextId;
	private int autoCode;

	public String getNoun() {
		return noun;
	}

	public void setNoun(String noun) {
		this.noun = noun;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getDetailDescribe() {
		return detailDescribe;
	}

	public String getOrigName() {
		return origName;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public int getContextId() {
		return contextId;
	}

	public void setContextId(int contextId) {
		this.contextId = contextId;
	}

	public int getAutoCode() {
		return autoCode;
	}

	public void setAutoCode(int autoCode) {
		this.autoCode = autoCode;
	}
}
