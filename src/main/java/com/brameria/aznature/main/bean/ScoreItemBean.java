package com.brameria.aznature.main.bean;

/**
 * 积分记录
 */
public class ScoreItemBean {
	
	/** 主键 */
	public String scoreId;
	/** 积分值*/
	public String scoreValue;
	/** 积分类型*/
	public String scoreType;
	/** 订单主键*/
	public String orderId;
	/** 账号主键*/
	public String accountId;
	/** 生成时间*/
	public String createTime;
	
	/** 订单号*/
	public String orderCode;
}
