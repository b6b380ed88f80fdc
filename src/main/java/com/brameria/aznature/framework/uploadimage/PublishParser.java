/*
 * Deserializes a response string into PublishResponse with fastjson, which maps fields onto the
 * class by name.
 */
package com.brameria.aznature.framework.uploadimage;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;

public class PublishParser extends BaseParser<PublishResponse> {

	@Override
	public PublishResponse parse(String paramString) {
		return JSON.parseObject(paramString, PublishResponse.class);
	}

}
