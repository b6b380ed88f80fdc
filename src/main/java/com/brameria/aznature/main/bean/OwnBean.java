package com.brameria.aznature.main.bean;

import java.util.List;

/**
 *是否有代理的商品，总价信息
 */
public class OwnBean {
	/**
	 * Totals are floats; ownOrNotOwn is the string Y or N, not a boolean.
	 */
	public float ownTotal;
	public float notOwnTotal;
	
	/**
	 * 是否有代理商品 ownOrNotOwn:N 没有；Y 有
	 */
	public String ownOrNotOwn;
	
	/**
	 * 无代理的商品
	 */
	public List<ProductBean> productsNotOwn;
	/**
	 * 有代理的商品
	 */
	public List<ProductBean> productsOwn;
}
