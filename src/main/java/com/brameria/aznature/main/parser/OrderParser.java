/*
 * Maps a JSON reply onto OrderResponse with fastjson, so the order page must arrive under the key
 * orderPageBean.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.OrderResponse;

/**
 * 订单列表解析
 * 
 * 
 */
public class OrderParser extends BaseParser<OrderResponse> {

	@Override
	public OrderResponse parse(String json) {
		return JSON.parseObject(json, OrderResponse.class);
	}

}
