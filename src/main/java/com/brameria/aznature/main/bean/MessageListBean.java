/*
 * One page of messages, with int paging counters, an index range and page-window values beside the
 * message list.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

public class MessageListBean {
	public int pageNum;
	public int pageSize;
	public int recordCount;
	public int pageCount;
	public List<MessageBean> recordList;
	public int startIndex;
	public int endIndex;
	public int MAXPAGE;
	public int STARTPAGE;
	public int ENDPAGE;
}
