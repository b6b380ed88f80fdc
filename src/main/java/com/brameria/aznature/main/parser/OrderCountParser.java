/*
 * Maps a JSON reply onto OrderCountResponse with fastjson, binding each JSON key to the field of
 * the same name.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.OrderCountResponse;

public class OrderCountParser extends BaseParser<OrderCountResponse>{

	@Override
	public OrderCountResponse parse(String json) {
		return JSON.parseObject(json, OrderCountResponse.class);
	}

}
