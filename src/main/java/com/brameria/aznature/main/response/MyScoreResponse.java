/*
 * Target of MyScoreParser; myScore and deadLineDate stay strings, with productBean bound from the
 * key of that name.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.ScoreProductBean;

/**
 * 获取我的兑换积分json解析bean
 * 
 * 
 */
public class MyScoreResponse extends BaseResponse {

	public String myScore;

	public ScoreProductBean productBean;
	
	public String deadLineDate;
	

}
