package com.brameria.aznature.framework.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that the caller owns: setItemList keeps the very list given, which screens
 * later refill in place before notifyDataSetChanged.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	private List<T> itemList;

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	public List<T> getItemList() {
		return itemList;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList == null ? null : itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
