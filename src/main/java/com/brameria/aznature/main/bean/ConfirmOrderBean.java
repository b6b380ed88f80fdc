/*
 * Describes an order being confirmed: a float amount, fee, exchanged score, product count, the
 * cart items and the chosen delivery address.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

/**
 * 确认订单信息
 */
public class ConfirmOrderBean {
	public float amount;
	public String status;
	public String defaultAddessId;
	public String cardId;
	public String fee;
	public String accountId;
	public int amountExchangeScore;
	public int productSize;
	/**
	 * 购物列表子项信息
	 */
	public List<ProductBean> cardItemList;
	public String createTime;

	public AddressBean address;
}
