package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.bean.ShoppingCanst;

/**
 * 购物车结算解析器
 * 
 * 
 */
public class ShoppingCanstParser extends BaseParser<ShoppingCanst> {

	/**
	 * This parser returns the bean itself rather than a BaseResponse subclass. Parse errors throw
	 * a JSONException.
	 */
	@Override
	public ShoppingCanst parse(String json) {
		return JSON.parseObject(json, ShoppingCanst.class);
	}

}
