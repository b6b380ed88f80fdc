/*
 * Target of OrderCountParser: base response fields plus the object key's counts.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.OrderCountBean;

public class OrderCountResponse extends BaseResponse {

	public OrderCountBean object;
	
	
	
}
