/*
 * Login reply shape: the common base response fields plus the user's record in object.
 */
package com.brameria.aznature.login.bean;

import com.brameria.aznature.framework.bean.BaseResponse;

public class LoginResponse extends BaseResponse {
	public UserInfo object;
	
	private static final long serialVersionUID = 1L;

	

}
