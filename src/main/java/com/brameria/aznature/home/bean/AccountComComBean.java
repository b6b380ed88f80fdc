/*
 * Holds the author account nested in each reply record, filled by fastjson from the reply JSON.
 */
package com.brameria.aznature.home.bean;

public class AccountComComBean {
	public String indexImg;//":"/AznatureBackground/upload/account/16/Koala.jpg",
	public String nickName;//": "",
	public String accountId;//": "16",
	public String userName;
}
