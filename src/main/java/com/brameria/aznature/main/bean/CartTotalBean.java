package com.brameria.aznature.main.bean;

import com.brameria.aznature.framework.bean.BaseResponse;

/**
 * 购物车价格数量 信息
 * 
 */
public class CartTotalBean extends BaseResponse {

}
