/*
 * Holds one agent account's fields as public strings, including visit codes, commission,
 * proportion and deadline.
 */
package com.brameria.aznature.main.bean;

/**
 * 代理账号信息
 */
public class AccountBean {
	public String accountId;
	public String nickName;
	public String visitCode;
	public String superVisitCode;
	public String commision;
	public String proportion;
	public String accountType;
	public String deadline;
}
