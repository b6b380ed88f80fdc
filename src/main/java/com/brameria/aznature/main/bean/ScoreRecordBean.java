package com.brameria.aznature.main.bean;

import java.io.Serializable;

/**
 * 积分产品记录
 */
public class ScoreRecordBean implements Serializable {

	/**
	 * Fixed ID keeps serialized records readable. stock, score and the counts are ints, while
	 * prices and flags such as ischange stay strings compared against 1 or 0.
	 */
	private static final long serialVersionUID = -3429598246792283092L;
	
	/**
	 * 产品id
	 */
	public String productId;
	
	/**
	 * 名称
	 */
	public String name;
	
	/**
	 * 简单介绍
	 */
	public String introduce;
	
	/**
	 * 详细描述
	 */
	public String description;
	
	/**
	 * 原来的价格
	 */
	public String price;
	
	/**
	 * 现在的价格
	 */
	public String nowprice;
	
	/**
	 * 库存
	 */
	public int stock;
	
	/**
	 * 产品大图
	 */
	public String maxPicturePath;
	
	/**
	 * 产品小图
	 */
	public String smallPicturePath;
	
	/**
	 * 创建日期
	 */
	public String createTime;
	
	/**
	 * 状态
	 */
	public int status;
	
	/**
	 * 销出数量
	 */
	public int sellCount;
	
	/**
	 * 评论的总数量
	 */
	public int replyCount;
	
	/**
	 * 是否是新品
	 */
	public String isnew;
	
	/**
	 * 是否是特价商品
	 */
	public String issal;
	
	/**
	 * 是否是精选商品
	 */
	public String isselect;
	
	/**
	 * 用户的其他要求
	 */
	public String note;
	
	/**
	 * 总的积分
	 */
	public int score;
	
	/**
	 * 兑换后剩余总积分
	 */
	public int totalExchangeScore;
	
	/**
	 * 目录
	 */
	public String catalogId;
	
	/**
	 * 用户购买的数量
	 */
	public int buyCount;
	
	/**
	 * 是否可以兑换 1可以兑换 0不可以兑换
	 */
	public String ischange;
}
