/*
 * Product detail body mapped by fastjson: prices, flag codes, texts and picture paths as strings,
 * plus attached images and the product's replies. Flags come as short code strings such as "2" or
 * "N", alongside one real boolean.
 */
package com.brameria.aznature.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComdetalsObject implements Serializable{
	/**
	 * This is a String even though the sample JSON gives a number (44.0); fastjson stores it as
	 * text.
	 */
	public String nowprice;// ":44.0,
	public String favoriteId;//":"1",
	public String ownManageStatus;//":"0",
	public String issal;//":"2",
	public String ischange;//":"2",
	public String isnew;//":"2",
	public String isTimePromotion;//":"N",
	/**
	 * A primitive boolean stays false when the key is missing.
	 */
	public boolean isFavorite;
	public String description;//":"介绍介绍介绍   介绍介绍介绍   介绍介绍介绍",
	public String name;// ":"明星产品2",
	public String replyCount;//":"0",
	public String maxPicturePath;//":"/aznature/upload/product/1/1/201507181129297.jpg",
	public String smallPicturePath;//":"/aznature/upload/product/1/1/201507181129297.jpg",
	/**
	 * This reuses the home image bean for the product's attached pictures.
	 */
	public ArrayList<IndexImgListBean> productAttachList;
	public ArrayList<ComComReplayListBean> replyList ;
	public String isselect;//":"2",
	public String catalogId;//":"4",
	public String productId;//":"1",
	public String introduce;//":"听听好听真好听真好听真好听真",
	public String note;//":"听听好听真好听真好听真好听真",
	public String accountId;// ":"1",
	public String createTime;// ""Jul 15, 2015 1:58:16 PM",
	public String creator;//":"1"
}
