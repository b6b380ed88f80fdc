/*
 * Maps home JSON into a HomeResponse, which fills both the home body and the reply page fields.
 */
package com.brameria.aznature.home.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.home.response.HomeResponse;

/**
 * 首页
 * 
 */
public class HomeParser extends BaseParser<HomeResponse> {

	@Override
	public HomeResponse parse(String json) {
		return JSON.parseObject(json, HomeResponse.class);
	}

}
