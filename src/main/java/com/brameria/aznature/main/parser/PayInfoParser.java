/*
 * Maps a JSON reply onto PayResponse with fastjson, binding each JSON key to the field of the same
 * name.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.PayResponse;

public class PayInfoParser extends BaseParser<PayResponse> {

	@Override
	public PayResponse parse(String json) {
		return JSON.parseObject(json, PayResponse.class);
	}
	
	
	
}
