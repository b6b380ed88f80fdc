package com.brameria.aznature.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.home.bean.NewProductListListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left list of the category tab: one catalog name per row, the selected row in red. Each row is
 * made once and kept, so getView(int) hands out the very TextView the list shows, even before the
 * list is laid out; the caller recolours rows through it.
 */
public class LVCategoryAdapter extends BaseAdapter
{
	private Context context;
	private List<String> names;
	private int selected;
	private TextView[] rows;

	public LVCategoryAdapter(Context context, ArrayList<NewProductListListBean> catalogList, int selected)
	{
		this(context, catalogNames(catalogList), selected);
	}

	protected LVCategoryAdapter(Context context, List<String> names, int selected)
	{
		this.context = context;
		this.names = names;
		this.selected = selected;
		rows = new TextView[names.size()];
	}

	private static List<String> catalogNames(List<NewProductListListBean> catalogList)
	{
		List<String> names = new ArrayList<String>();
		for (NewProductListListBean catalog : catalogList)
		{
			names.add(catalog.catalogName);
		}
		return names;
	}

	@Override
	public int getCount()
	{
		return names.size();
	}

	@Override
	public Object getItem(int position)
	{
		return names.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The row's TextView (the row itself, id tv_item_categorglist).
	 */
	public TextView getView(int position)
	{
		if (rows[position] == null)
		{
			TextView row = (TextView) View.inflate(context, R.layout.item_lv_category, null);
			row.setText(names.get(position));
			// The same colours and lines as CategoryFragment.setListTextColor.
			if (position == selected)
			{
				row.setTextColor(context.getResources().getColor(R.color.red_category));
				row.setBackgroundResource(R.drawable.keep_left_red_line);
			}
			else
			{
				row.setTextColor(context.getResources().getColor(R.color.black_category));
				row.setBackgroundResource(R.drawable.keep_tight_black_line);
			}
			rows[position] = row;
		}
		return rows[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getView(position);
	}
}
