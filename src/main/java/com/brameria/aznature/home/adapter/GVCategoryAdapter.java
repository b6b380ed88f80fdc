package com.brameria.aznature.home.adapter;

import android.content.Context;

import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.ArrayList;

/**
 * Product grid of the category tab. The server already sends only the chosen catalog's products,
 * so the catalogId arguments select nothing further.
 */
public class GVCategoryAdapter extends NewProductAdapter
{
	public GVCategoryAdapter(Context context, ArrayList<NewProductListListBean> recordList, String catalogId)
	{
		super(context, recordList);
	}

	public String getProductId(String catalogId, int position)
	{
		return getItem(position).productId;
	}
}
