package com.brameria.aznature.framework.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.bean.SubBaseResponse;

/**
 * Reads the replies that carry only result and message.
 */
public class SubBaseParser extends BaseParser<SubBaseResponse> {

	@Override
	public SubBaseResponse parse(String paramString) {
		return JSON.parseObject(paramString, SubBaseResponse.class);
	}
}
