/*
 * Response wrapper whose object field carries the cart as a ShopBean.
 */
package com.brameria.aznature.main.bean;

import com.brameria.aznature.framework.bean.BaseResponse;

/**
 * 购物车列表实体类
 * 
 */
public class ShoppingCart extends BaseResponse {

	public ShopBean object;//结果

}
