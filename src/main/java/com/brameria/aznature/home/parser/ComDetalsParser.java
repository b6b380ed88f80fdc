/*
 * Turns product detail JSON into a ComDetalsResponse by fastjson field-name mapping, returning
 * null for empty text.
 */
package com.brameria.aznature.home.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.home.response.ComDetalsResponse;

/**
 * 商品详情
 */
public class ComDetalsParser extends BaseParser<ComDetalsResponse> {

	@Override
	public ComDetalsResponse parse(String json) {
		return JSON.parseObject(json, ComDetalsResponse.class);
	}

}
