/*
 * Maps a JSON reply onto ScoreInfoResponse with fastjson, so the details must arrive under the key
 * scoreDetailBean.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.ScoreInfoResponse;

/**
 * 兑换积分详情解析器
 * 
 * 
 */
public class ScoreInfoParser extends BaseParser<ScoreInfoResponse> {

	@Override
	public ScoreInfoResponse parse(String json) {
		return JSON.parseObject(json, ScoreInfoResponse.class);
	}

}
