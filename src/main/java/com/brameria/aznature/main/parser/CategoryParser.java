/*
 * Maps a JSON reply onto CategoryResponse in one fastjson call, binding JSON keys to the fields
 * with the same names.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.response.CategoryResponse;

/**
 * 分类解析器
 * 
 * 
 */
public class CategoryParser extends BaseParser<CategoryResponse> {

	@Override
	public CategoryResponse parse(String json) {
		return JSON.parseObject(json, CategoryResponse.class);
	}

}
