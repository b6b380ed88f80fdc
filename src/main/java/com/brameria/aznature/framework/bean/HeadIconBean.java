/*
 * Plain holder of public string fields for one account image record, including its path and size.
 */
package com.brameria.aznature.framework.bean;

public class HeadIconBean {
	
	public String accountImgId;
	public String accountId;
	public String createTime;
	public String urlPath; 
	public String remark;
	public String fileSize;
	public String fileType;
}
