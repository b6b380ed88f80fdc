/*
 * Wraps the product detail body under the key "object".
 */
package com.brameria.aznature.home.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.home.bean.ComdetalsObject;

public class ComDetalsResponse extends BaseResponse {

	public ComdetalsObject object;
}
