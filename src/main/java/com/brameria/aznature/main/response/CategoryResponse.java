/*
 * Target of CategoryParser: base response fields plus a CategoryObject from the JSON key object.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.CategoryObject;

/**
 * 分类json解析bean
 * 
 * 
 */
public class CategoryResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	public CategoryObject object;
}
