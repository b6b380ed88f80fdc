/*
 * Target of PayInfoParser: base response fields plus the object key.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.PayBean;

public class PayResponse extends BaseResponse {

	public PayBean object;
	
}
