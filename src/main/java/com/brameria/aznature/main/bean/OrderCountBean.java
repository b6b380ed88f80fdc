/*
 * Holds three order counts as strings, one for each order state named below.
 */
package com.brameria.aznature.main.bean;

public class OrderCountBean {
	
	/** 待支付的订单数 */
	public String unPayOrderCount;
	/** 待收货的订单数 */
	public String unReceiveOrderCount;
	/** 待评论的订单数 */
	public String unCommentOrder;
}
