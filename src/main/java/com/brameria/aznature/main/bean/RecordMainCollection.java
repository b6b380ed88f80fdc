package com.brameria.aznature.main.bean;

import java.io.Serializable;

/**
 * Every field is a String, so price and nowprice must be parsed before comparison or arithmetic.
 */
public class RecordMainCollection implements Serializable {
	/**
	 * maxPicturePath : 图片路径（大图） smallPicturePath : 图片路径 productId : 产品主键 catalogId :
	 * 目录 ownManageStatus : 拥有代理权 price : 价格 name : 名称
	 */
	public String maxPicturePath;
	public String smallPicturePath;
	public String productId;
	public String catalogId;
	public String ownManageStatus;
	public String price;
	public String nowprice;
	public String name;
	public String introduce;
}
