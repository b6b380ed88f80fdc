/*
 * A response type that adds nothing to BaseResponse and serves as PublishParser's result type.
 */
package com.brameria.aznature.framework.uploadimage;

import com.brameria.aznature.framework.bean.BaseResponse;

public class PublishResponse extends BaseResponse {

	private static final long serialVersionUID = -7280159653638982409L;
}
