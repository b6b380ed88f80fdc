/*
 * Turns the login reply's JSON text into a LoginResponse, mapping fields by name through fastjson.
 */
package com.brameria.aznature.login.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.login.bean.LoginResponse;

public class LoginParser extends BaseParser<LoginResponse> {

	@Override
	public LoginResponse parse(String paramString) {
		return JSON.parseObject(paramString, LoginResponse.class);
	}

}
