/*
 * Grid adapter for hot search keywords. It relies on MyBaseAdapter's null-safe count over the
 * caller's list.
 */
package com.brameria.aznature.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.List;

/**
 * Hot keyword grid: one cell per keyword (its name). A null list shows no cells.
 */
public class GVPopSearchAdapter extends MyBaseAdapter<NewProductListListBean>
{
	public GVPopSearchAdapter(Context context, List<NewProductListListBean> list)
	{
		super(context);
		setItemList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The layout's root is itself the TextView that the next line casts. Recycled cells
			// are only given a new label.
			convertView = View.inflate(context, R.layout.item_gv_pop_search, null);
		}
		((TextView) convertView).setText(getItem(position).name);
		return convertView;
	}
}
