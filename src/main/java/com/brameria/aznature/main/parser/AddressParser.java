/*
 * Turns a JSON reply into an AddressResponse with fastjson, which fills its fields from JSON keys
 * of the same name.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.AddressResponse;

/**
 * 地址解析器
 * 
 * 
 */
public class AddressParser extends BaseParser<AddressResponse> {

	@Override
	public AddressResponse parse(String json) {
		return JSON.parseObject(json, AddressResponse.class);
	}

}
