/*
 * One product reply record: the rating, text, pictures, order and product ids, and the nested
 * author account, mapped by fastjson in detail and reply-page responses.
 */
package com.brameria.aznature.home.bean;

import java.io.Serializable;

public class ComComReplayListBean implements Serializable{

	public String productId;// ":"5",
	public String startIndex;// ":"",
	public String replyId;//":"3",
	public String accountId;// ":"16",
	public String maxPicturePath;//":"090d0758-a2ed-43a8-8ed0-d97eee78c5e5.jpg",
	public String orderId;// ":"2",
	public String createDate;// ":"2015-07-30 15:15:16",
	public String content;// ":"非常",
	public String endIndex;//":"",
	public String orderItemId;//":"5",
	public String createTime;//":"Jan 19, 1900 1:30:00 PM",
	public String creator;//":"16",
	/**
	 * This is the only numeric field, so a JSON rating of 5 becomes 5.0.
	 */
	public float level;// ":5,
	public AccountComComBean account;
	public String smallPicturePath;

}
