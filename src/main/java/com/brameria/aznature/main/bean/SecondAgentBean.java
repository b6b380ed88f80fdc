/*
 * Second-level agent row with id, nickname, deadline, proportion, total and commission, all
 * strings.
 */
package com.brameria.aznature.main.bean;

/**
 * 二级代理详情信息
 */
public class SecondAgentBean {
	public String accountId;
	public String nickName;
	public String deadline;
	public String proportion;
	public String total;
	public String commision;
}
