/*
 * Target of ScoreInfoParser: base response fields plus the details under key scoreDetailBean.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.ScoreInfoBean;

/**
 * 获取兑换积分详情json解析bean
 * 
 * 
 */
public class ScoreInfoResponse extends BaseResponse {

	public ScoreInfoBean scoreDetailBean;

}
