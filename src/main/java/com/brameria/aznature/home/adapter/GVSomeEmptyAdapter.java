/*
 * Fills a fixed grid of eight price-and-image cells from a product list, leaving a blank run of
 * cells between the start and end positions. Cells before position start - 1 show the item at the
 * same index, cells after end - 1 show an item shifted by emptyNumber, and every other cell, or
 * one whose index falls past the list's end, is blanked.
 */
package com.brameria.aznature.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.util.UniversalHelper;

import java.util.List;

public class GVSomeEmptyAdapter extends BaseAdapter
{
	private int emptyNumber;
	private int start;
	private int end;
	private LayoutInflater inflater;
	private Context context;

	public GVSomeEmptyAdapter(Context context, int start, int end, List<NewProductListListBean> list)
	{
		this.list = list;
		this.start = start;
		this.end = end;
		// Example: start 3, end 5 gives emptyNumber -3, so positions 0 and 1 show items 0 and 1,
		// positions 2 to 4 are blank, and positions 5 and 7 show items 2 and 4.
		this.emptyNumber = start - end - 1;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private List<NewProductListListBean> list;

	@Override
	public int getCount()
	{
		// The count stays eight whatever the list size; getItem uses the raw position, without the
		// emptyNumber shift.
		return 8;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_it_public, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_name_limit);
			holder.im = (ImageView) convertView.findViewById(R.id.im_limit);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null)
		{
			// The branches are tested in order, so a position matching both conditions takes the
			// unshifted item.
			if (position < start - 1 && list.size() > position)
			{
				holder.tv.setText("￥" + list.get(position).nowprice);
				holder.im.setVisibility(View.VISIBLE);
				UniversalHelper.loadImage(list.get(position).smallPicturePath, holder.im);
			}
			else if (position > end - 1 && list.size() > (emptyNumber + position))
			{
				holder.tv.setText("￥" + list.get(emptyNumber + position).nowprice);
				holder.im.setVisibility(View.VISIBLE);
				UniversalHelper.loadImage(list.get(emptyNumber + position).smallPicturePath, holder.im);
			}
			else
			{
				// INVISIBLE keeps the blank cell's space in the grid and hides any image left from
				// a recycled cell.
				holder.tv.setText("");
				holder.im.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView tv;
		ImageView im;
	}
}
