/*
 * Target of MainCollectionParser: base response fields plus the favorites page under key
 * favoritePageBean.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.FavoritePageBean;

/**
 * 获取个人收藏列表json解析bean
 * 
 * 
 */
public class MainCollectionResponse extends BaseResponse {

	public FavoritePageBean favoritePageBean;

}
