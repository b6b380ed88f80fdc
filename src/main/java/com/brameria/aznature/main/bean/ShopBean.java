/*
 * Cart contents carried inside ShoppingCart: the product items plus cart id, owner, amount,
 * exchanged score, product count, status and creation time, mostly strings.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

/**
 * 购物车商品的详细信息
 */
public class ShopBean {
	/**
	 * 
	 * 产品列表
	 */
	public List<ProductBean> cardItemList;

	/**
	 * 购物车id
	 */
	public String cardId;

	/**
	 * 帐户id
	 */
	public String accountId;

	/**
	 * 总价
	 */
	public String amount;

	public String amountExchangeScore;

	/**
	 * 购物车中产品的数量
	 */
	public String productSize;

	/**
	 * 状态
	 */
	public String status;

	/**
	 * 创建时间
	 */
	public String createTime;

	public ShopBean() {
		super();
	}

	@Override
	public String toString() {
		// Prints every field on one line; cardItemList prints through the list's toString, and
		// ProductBean has no override, so each item shows as class name and hash.
		return "ShopBean [cardItemList=" + cardItemList + ", cardId=" + cardId + ", accountId=" + accountId + ", amount=" + amount + ", amountExchangeScore="
				+ amountExchangeScore + ", productSize=" + productSize + ", status=" + status + ", createTime=" + createTime + "]";
	}

}
