/*
 * One page of score records, with int paging counters and a list of ScoreItemBean entries.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

/**
 * 日志信息
 */
public class ScoreInfoBean {
	public int pageNum;
	public int pageSize;
	public int recordCount;
	public int pageCount;
	public List<ScoreItemBean> recordList;
	public int startIndex;
	public int endIndex;
	public int MAXPAGE;
	public int STARTPAGE;
	public int ENDPAGE;
}
