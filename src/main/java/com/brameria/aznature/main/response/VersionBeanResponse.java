/*
 * Filled by VersionParse by hand, so resultdata comes from the JSON key version, not a key named
 * resultdata.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.VersionBean;

public class VersionBeanResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	public VersionBean resultdata;

}
