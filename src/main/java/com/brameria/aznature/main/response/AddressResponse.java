/*
 * Target of AddressParser: base response fields plus the address list from the JSON key object.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.AddressBean;

import java.util.List;

/**
 * 获取地址列表json解析bean
 * 
 * 
 */
public class AddressResponse extends BaseResponse {

	public List<AddressBean> object;

}
