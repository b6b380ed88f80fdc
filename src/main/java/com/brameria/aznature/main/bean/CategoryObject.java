/*
 * Carries a catalog list and a record list of product items, with the page number kept as a
 * string.
 */
package com.brameria.aznature.main.bean;

import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.ArrayList;

public class CategoryObject {
	public ArrayList<NewProductListListBean> catalogList;
	public String pageNum;
	public ArrayList<NewProductListListBean> recordList;
}
