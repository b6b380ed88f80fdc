/*
 * One page of orders: the OrderBean list with its page number, size, record and page counts and
 * index range.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

public class OrderPageBean {
	public int pageNum;
	public int pageSize;
	public int recordCount;
	public int pageCount;
	public List<OrderBean> recordList;
	public int startIndex;
	public int endIndex;
	public int MAXPAGE;
	public int STARTPAGE;
	public int ENDPAGE;
}
