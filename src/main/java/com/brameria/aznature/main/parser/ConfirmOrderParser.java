/*
 * Maps a JSON reply onto ConfirmOrderResponse with fastjson, binding each JSON key to the field of
 * the same name.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.ConfirmOrderResponse;

public class ConfirmOrderParser extends BaseParser<ConfirmOrderResponse> {

	@Override
	public ConfirmOrderResponse parse(String json) {
		return JSON.parseObject(json, ConfirmOrderResponse.class);
	}

}
