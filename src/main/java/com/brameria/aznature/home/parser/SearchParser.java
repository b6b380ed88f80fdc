/*
 * Maps search JSON into a PopularResponse, whose object is a bare product list, not a wrapper.
 */
package com.brameria.aznature.home.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.home.response.PopularResponse;

/**
 * 商品详情搜索 
 */
public class SearchParser extends BaseParser<PopularResponse> {
	@Override
	public PopularResponse parse(String json) {
		return JSON.parseObject(json, PopularResponse.class);
	}
}
