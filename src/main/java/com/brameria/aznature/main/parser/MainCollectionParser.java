/*
 * Maps a JSON reply onto MainCollectionResponse with fastjson, so the favorites page must arrive
 * under the key favoritePageBean.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.MainCollectionResponse;

/**
 * 个人收藏列表解析器
 * 
 * 
 */
public class MainCollectionParser extends BaseParser<MainCollectionResponse> {

	@Override
	public MainCollectionResponse parse(String json) {
		return JSON.parseObject(json, MainCollectionResponse.class);
	}

}
