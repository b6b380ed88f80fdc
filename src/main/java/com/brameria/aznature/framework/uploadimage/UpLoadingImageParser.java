/*
 * Deserializes a response string into UpLoadingImageResponse with fastjson, which fills the object
 * field from the same-named key.
 */
package com.brameria.aznature.framework.uploadimage;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;

public class UpLoadingImageParser extends BaseParser<UpLoadingImageResponse> {

	@Override
	public UpLoadingImageResponse parse(String paramString) {
		return JSON.parseObject(paramString, UpLoadingImageResponse.class);
	}

}
