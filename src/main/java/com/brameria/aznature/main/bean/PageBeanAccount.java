/*
 * Paging data for second-level agents, with every counter held as a string rather than the ints
 * used by the other page beans here.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

public class PageBeanAccount {
	public String pageNum;
	public String pageSize;
	public String recordCount;
	public String pageCount;
	public String startIndex;
	public String endIndex;
	public String MAXPAGE;
	public String STARTPAGE;
	public String ENDPAGE;
	public List<SecondAgentBean> recordList;
}
