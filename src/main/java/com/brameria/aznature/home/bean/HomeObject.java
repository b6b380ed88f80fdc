/*
 * Home response body: banner images, new, sale and selected product lists, per-catalog groups, and
 * a paged default list.
 */
package com.brameria.aznature.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeObject implements Serializable {
	/**
	 * A primitive int stays 0 when the key is absent, while the String pageNum stays null.
	 */
	public int pageCount;
	public List<IndexImgListBean> indexImgList; // homepage picture
	public ArrayList<NewProductListListBean> newProductList;
	public ArrayList<NewProductListListBean> saleProductList;
	public ArrayList<NewProductListListBean> selectProductList;
	public ArrayList<CatalogProductListBean> catalogProductList;// home categorized
	public List<NewProductListListBean> recordList; // default product
	public String pageNum;
	public String productType;
}
