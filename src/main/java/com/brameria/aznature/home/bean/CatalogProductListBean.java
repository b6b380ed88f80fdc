/*
 * Groups one catalog's id and name with its product summaries for the home page's categorized
 * section.
 */
package com.brameria.aznature.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CatalogProductListBean implements Serializable{
	public String catalogId;
	public ArrayList<NewProductListListBean> productList;
	public String catalogName;
}
