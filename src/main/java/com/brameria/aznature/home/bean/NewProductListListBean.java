/*
 * Product summary reused by the new, sale, selected, catalog, default and search lists, with
 * prices kept as display strings and flags as codes.
 */
package com.brameria.aznature.home.bean;

import java.io.Serializable;

public class NewProductListListBean implements Serializable {

	/**
	 * Sample prices carry a currency sign and a space, so strip them before doing arithmetic.
	 */
	public String nowprice;//" :"￥ 2447",
	public String maxPicturePath;//" :"/aznature/upload/product/5/1/1f8ecceb-afeb-473f-8eb1-5ce20717e12c.jpg",
	public String smallPicturePath;//" :"/aznature/upload/product/5/1/1f8ecceb-afeb-473f-8eb1-5ce20717e12c.jpg",
	public String price;//" :"￥ 2456",
	public String ownManageStatus;//" :"1",
	public String productId;//" :"5",
	public String issal;//" :"2",
	public String isnew;//" :"2",
	public String catalogId;//" :"4",
	public String isselect;//" :"2",
	public String url;//商品url
	public String name;//" :"蓝牙音响白色"
	public String catalogName;//":"android 分类2",
	public String hotqueryId;
}
