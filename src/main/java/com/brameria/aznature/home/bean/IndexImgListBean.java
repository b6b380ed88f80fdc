/*
 * One image entry for home banners and product attachments, with its path, description, order and
 * link route.
 */
package com.brameria.aznature.home.bean;

import java.io.Serializable;

public class IndexImgListBean implements Serializable{
	 /**
	  * A fixed id keeps saved instances readable across compatible field changes.
	  */
	 private static final long serialVersionUID = 596786844075850783L;
	
	public String indexImgId;//" :"1",
	public String picturePath;//" :":/aznature/upload/product/1/1/201507171429073.jpg",
	public String describes;//" :":图片描述1\r\n",
	public String createTime;//Jul 7, 2015 1:54:27 PM
	public String orderNum;// 1,
	public String urlPath;//routing
	public String catalogId;// catalog num
}
