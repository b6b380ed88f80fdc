/*
 * One message entry with id, title, creation date and content, all strings.
 */
package com.brameria.aznature.main.bean;

public class MessageBean {
	
	public String newsId;
	public String title;
	public String createDate;
	public String content;
}
