/*
 * Target of MessageParser: base response fields plus the reply list under key replyPageBean.
 */
package com.brameria.aznature.main.response;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.bean.MessageListBean;

/**
 * 获取我的回复列表json解析bean
 * 
 *
 */

public class MessageResponse extends BaseResponse {

	public MessageListBean replyPageBean;
	
}
