/*
 * A response whose public object field matches the parser data key "object" and holds a
 * HeadIconBean once filled.
 */
package com.brameria.aznature.framework.uploadimage;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.framework.bean.HeadIconBean;

public class UpLoadingImageResponse extends BaseResponse {
	private static final long serialVersionUID = 1747569043717239435L;

	public HeadIconBean object;
}
