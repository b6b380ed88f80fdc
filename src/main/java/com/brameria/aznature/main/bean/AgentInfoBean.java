/*
 * Pairs an agent's account with one page of its second-level agents.
 */
package com.brameria.aznature.main.bean;

/**
 * 一级代理详情信息
 */
public class AgentInfoBean {
	public AccountBean account;
	public PageBeanAccount pageBeanAccount;
}
