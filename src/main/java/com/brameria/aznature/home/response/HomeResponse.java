package com.brameria.aznature.home.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.home.bean.HomeObject;
import com.brameria.aznature.home.bean.ReplayListBean;

/**
 * object and replyPageBean are separate top-level keys. Either may be null when the server omits
 * it.
 */
public class HomeResponse extends BaseResponse {
	public HomeObject object;
	/**
	 * A reply page whose recordList items use ComComReplayListBean fields.
	 */
	public ReplayListBean replyPageBean;

	/**
	 * "replyPageBean": { "productId": "83", "recordList": [ { "replyId": "48",
	 * "accountId": "21", "productId": "83", "productName": "12345678",
	 * "orderId": "109", "orderItemId": "157", "maxPicturePath":
	 * "/AznatureBackground/upload/product/product_small_default.jpg",
	 * "smallPicturePath":
	 * "/AznatureBackground/upload/product/product_small_default.jpg",
	 * "creator": "21", "createDate": "2016-01-05 03:11:47", "indexImg": "",
	 * "nickName": "", "level": 3, "content":
	 * "test 3for refund" },
	 */

}
