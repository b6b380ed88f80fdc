/*
 * Target of OrderParser: base response fields plus the order page under key orderPageBean.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.OrderPageBean;

/**
 * 获取订单列表json解析bean
 * 
 * 
 */
public class OrderResponse extends BaseResponse {

	public OrderPageBean orderPageBean;

}
