/*
 * One page of favorite products, with int page counters and the records as RecordMainCollection
 * items.
 */
package com.brameria.aznature.main.bean;

import java.io.Serializable;
import java.util.List;

public class FavoritePageBean implements Serializable {
	public int pageCount;
	public int pageNum;
	public int pageSize;
	public int recordCount;
	public List<RecordMainCollection> recordList;
}
