package com.brameria.aznature.main.bean;

/**
 * 产品信息,购物车产品或code 查询产品信息
 * 
 */
public class ProductBean {
	/**
	 * 产品购买的数量
	 */
	public int buyCount;

	/**
	 * 是否有效 0：无效 1：有效
	 */
	public String isActive;

	/**
	 * ream的名称
	 */
	public String name;

	/**
	 * 活动价格
	 */
	public float nowpricre;

	/**
	 * 产品类型
	 */
	public String ownManageStatus;

	/**
	 * 价格
	 */
	public float price;

	/**
	 * 产品的主键id
	 */
	public String productId;

	/**
	 * ream 的总额
	 */
	public float total0;
	/**
	 * 图片
	 */
	public String imgUrl;
	
	
	/**
	 * 这个商品正常购买时,能赚得积分
	 */
	public int score;
	/**
	 * 这个商品这次购买时,能赚得积分
	 */
	public int totalExchangeScore;
	
	/**
	 * 是否是积分商品
	 */
	public boolean isScoreProduct;

	/**
	 * 购物车中每个产品的id
	 */
	public String cardItemId;

}
