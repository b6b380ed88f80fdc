package com.brameria.aznature.home.adapter;

import android.content.Context;

import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.List;

/**
 * Sale grid of the home tab: product cells that also show the old price struck through.
 */
public class SaleProductAdapter extends NewProductAdapter
{
	public SaleProductAdapter(Context context, List<NewProductListListBean> list)
	{
		super(context, list);
		showOldPrice = true;
	}
}
