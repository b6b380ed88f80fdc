/*
 * Shows product cells whose count equals type, which also picks the layout: type 2 uses
 * item_gv2_home with a separate price label, and any other value uses item_it_public. With type 3
 * the cells show list items from index 2 on, so three cells show items 2, 3 and 4; for other types
 * each cell shows the item at its own index. Cells with no matching item get empty text and a
 * hidden image.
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

public class SelectProductAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Serves both as the cell count returned by getCount and as the layout and offset selector in
	 * getView.
	 */
	private int type;
	private LayoutInflater inflater;

	public SelectProductAdapter(Context context, List<NewProductListListBean> list, int type)
	{
		this.list = list;
		this.type = type;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private List<NewProductListListBean> list;

	@Override
	public int getCount()
	{
		return type;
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
			// Type is fixed for the adapter, so a recycled view always has the layout this branch
			// would inflate.
			if(type == 2){
				convertView = inflater.inflate(R.layout.item_gv2_home, null);
				holder.nowprice = (TextView) convertView.findViewById(R.id.tv_gv2_nowprice);
				holder.name = (TextView) convertView.findViewById(R.id.tv_gv2_name);
				holder.im = (ImageView) convertView.findViewById(R.id.im_gv2_home);
				// The background is chosen only when the view is first inflated, by that first
				// position: 0 gets round_blue, 1 gets round_yellow, others none; a recycled view
				// keeps whatever background it received then.
				if(position == 0){
					holder.nowprice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_blue));
				}else if (position == 1) {
					holder.nowprice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_yellow));
				}
			}else{
				convertView = inflater.inflate(R.layout.item_it_public, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name_limit);
				holder.im = (ImageView) convertView.findViewById(R.id.im_limit);
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// For type 2 the price and image are bound here; the next block then sets the name and
		// loads the same image again.
		if(type == 2 && list.size() > position){
			holder.nowprice.setText("￥"+list.get(position).nowprice);
			UniversalHelper.loadImage(list.get(position).smallPicturePath, holder.im);
		}
		// For type 3 this branch is skipped and the next one shifts by two, so position 0 shows
		// item 2 when the list has at least three items.
		if (list.size() > position && type != 3)
		{
			holder.name.setText(list.get(position).name);
			holder.im.setVisibility(View.VISIBLE);
			UniversalHelper.loadImage(list.get(position).smallPicturePath, holder.im);
		}
		else if (type == 3 && list.size() > position + 2)
		{
			holder.name.setText(list.get(position + 2).name);
			holder.im.setVisibility(View.VISIBLE);
			UniversalHelper.loadImage(list.get(position + 2).smallPicturePath, holder.im);
		}
		else
		{
			// INVISIBLE keeps the cell's space and hides an image left from a recycled view.
			holder.name.setText("");
			holder.im.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView name;
		ImageView im;
		TextView nowprice;
	}
}
