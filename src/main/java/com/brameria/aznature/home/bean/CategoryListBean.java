/*
 * Holds one private category list name, with no accessors.
 */
package com.brameria.aznature.home.bean;

public class CategoryListBean {

	// 查询列表名称
	private String categoryListName;
}
