/*
 * Maps a JSON reply onto MessageResponse with fastjson, so the reply list must arrive under the
 * key replyPageBean.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.MessageResponse;

/**
 * 我的回复列表解析器
 * 
 *
 */
public class MessageParser extends BaseParser<MessageResponse> {

	@Override
	public MessageResponse parse(String json) {
		return JSON.parseObject(json, MessageResponse.class);
	}

	
	
}
