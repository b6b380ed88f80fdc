/*
 * Base for parsers that turn a raw response string into a BaseResponse subtype; the constants name
 * the result, message and data keys.
 */
package com.brameria.aznature.framework.parser;

import com.brameria.aznature.framework.bean.BaseResponse;

public abstract class BaseParser<T extends BaseResponse>
{
	/**结果码*/
	public static final String RESULT ="result";
	/**错误信息*/
	public static final String MSG ="message";
	/**结果数据*/
	public static final String RESULTDATA ="object";

	public abstract T parse(String paramString);
}
