/*
 * Here "object" holds a bare product list, so fastjson expects a JSON array.
 */
package com.brameria.aznature.home.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.ArrayList;

public class PopularResponse extends BaseResponse {
	public ArrayList<NewProductListListBean> object;
}
