/*
 * Abstract serializable base for server replies, carrying a message text and a result flag.
 */
package com.brameria.aznature.framework.bean;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {


	/**
	 * 应答提示说明
	 */
	public String message;
	/**
	 * 服务器返回的数据
	 */
	public boolean result;

}
