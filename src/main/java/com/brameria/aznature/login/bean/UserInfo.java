/*
 * Serializable user account record that the login reply carries and that is stored locally as a
 * single database row keyed by accountId.
 */
package com.brameria.aznature.login.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Primary key of the local table; the DAO clears the table before each save, so one row is
	 * expected.
	 */
	@Id
	public String accountId;
	public String accountType;
	public String createTime;
	public String lastLoginTime;
	public String password;
	public String nickName;
	public String telephone;
	public String status;
	public String visitCode;
	public String address;
	public String score;
	
	public String lastLoginIp;
	public String sex;
	public String birthday;
	public String indexImg;
	public String authStatus;
	/** 购物车大小 **/
	public String cardGoodsCount;

	private static final long serialVersionUID = 7186526560446769302L;

	
}
