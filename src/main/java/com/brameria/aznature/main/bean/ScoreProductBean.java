/*
 * One page of score products: ScoreRecordBean entries plus page number, size, counts, index range
 * and page-window values.
 */
package com.brameria.aznature.main.bean;

import java.util.List;

public class ScoreProductBean {
	public int pageNum;
	public int pageSize;
	public int recordCount;
	public int pageCount;
	public List<ScoreRecordBean> recordList;
	public int startIndex;
	public int endIndex;
	public int MAXPAGE;
	public int STARTPAGE;
	public int ENDPAGE;
}
