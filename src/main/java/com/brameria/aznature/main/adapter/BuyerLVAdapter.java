package com.brameria.aznature.main.adapter;

import android.content.Context;

import com.brameria.aznature.home.adapter.LVCategoryAdapter;

import java.util.List;

/**
 * Left list of the buyer screen: the order periods, shown and highlighted like the catalog list.
 */
public class BuyerLVAdapter extends LVCategoryAdapter {

	public BuyerLVAdapter(Context context, List<String> times, int selected) {
		super(context, times, selected);
	}
}
