/*
 * Maps a JSON reply onto MyScoreResponse with fastjson, binding each JSON key to the field of the
 * same name.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.MyScoreResponse;

/**
 * 我的兑换积分解析器
 * 
 * 
 */
public class MyScoreParser extends BaseParser<MyScoreResponse> {

	@Override
	public MyScoreResponse parse(String json) {
		return JSON.parseObject(json, MyScoreResponse.class);
	}

}
