/*
 * Serializable line of an order, holding product id and name, count, unit price, total, image,
 * product type and the buyer's evaluation, all as strings.
 */
package com.brameria.aznature.main.bean;

import java.io.Serializable;

/**
 * 订单详情子项信息
 */
public class OrderItem implements Serializable {
	/**
	 * Serialization checks this fixed id, so saved instances still load after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 7915998787004707216L;

	/** 评价内容 */
	public String evaluateContent;
	
	/** 商品主键 */
	public String productId;
	
	/** 评分 */
	public String evaluatScore;

	/**
	 * 数量
	 */
	public String count;

	/**
	 * 订单主键
	 */
	public String orderId;

	/**
	 * 单价
	 */
	public String price;

	/**
	 * 明细主键
	 */
	public String orderItemId;

	/**
	 * 图片
	 */
	public String imgUrl;

	/**
	 * 名称
	 */
	public  String productName;

	/**
	 * 总额
	 */
	public String total;

	/**
	 * 产品类型
	 */
	public String ownManageStatus;

}
