/*
 * Target of ConfirmOrderParser: base response fields plus the object key's bean.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.ConfirmOrderBean;

public class ConfirmOrderResponse extends BaseResponse {

	public ConfirmOrderBean object;
	
}
