package com.brameria.aznature.home.adapter;

import android.content.Context;

import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.List;

/**
 * Placeholder for the two catalog grids of the home tab until the home reply replaces it. Its
 * caller passes null, so it shows no cells.
 */
public class LiveHomeAdapter extends NewProductAdapter
{
	public LiveHomeAdapter(Context context, List<NewProductListListBean> list)
	{
		super(context, list);
	}
}
