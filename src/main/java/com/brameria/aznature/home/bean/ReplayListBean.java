package com.brameria.aznature.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of replies. Each entry in recordList is a ComComReplayListBean.
 */
public class ReplayListBean implements Serializable{
	/**
	 * replayObject": {
       "productId": "83",
       "recordList": [
         {
           "replyId": "48",
           "accountId": "21",
           "productId": "83",
           "productName": "12345678",
           "orderId": "109",
           "orderItemId": "157",
           "maxPicturePath": "/AznatureBackground/upload/product/product_small_default.jpg",
           "smallPicturePath": "/AznatureBackground/upload/product/product_small_default.jpg",
           "creator": "21",
           "createDate": "2016-01-05 03:11:47",
           "indexImg": "",
           "nickName": "",
           "level": 3,
           "content": "test 3for refund"
         },
	 */
	public String replyId;//"":"334",
	public String accountId;//"":"26",
	public String orderId;//"":"243",
	public String orderItemId;//"" :"736",
	public String creator;
	public String content;
	public String productId;
	public String createDate;
	/**
	 * Keys such as productName in each record have no matching field and are dropped.
	 */
	public ArrayList<ComComReplayListBean> recordList;
	/**
	 * This is an int, unlike the string pageNum in HomeObject.
	 */
	public int pageNum;
}
