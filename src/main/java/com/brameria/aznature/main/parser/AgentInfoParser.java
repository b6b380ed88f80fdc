/*
 * Maps a JSON reply onto AgentInfoResponse with fastjson, binding each JSON key to the field of
 * the same name.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.AgentInfoResponse;

public class AgentInfoParser extends BaseParser<AgentInfoResponse> {

	@Override
	public AgentInfoResponse parse(String json) {
		return JSON.parseObject(json, AgentInfoResponse.class);
	}

}
