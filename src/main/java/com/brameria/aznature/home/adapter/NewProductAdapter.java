/*
 * Shared product-cell adapter for the home and category grids. Subclasses change only the list
 * they pass in and whether the old price shows.
 */
package com.brameria.aznature.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.util.UniversalHelper;

import java.util.List;

/**
 * Product grid cell: picture, name and price, cell i showing list item i. A null list shows no
 * cells.
 */
public class NewProductAdapter extends MyBaseAdapter<NewProductListListBean>
{
	/**
	 * Set by subclasses whose cells also show the struck-through old price.
	 */
	protected boolean showOldPrice;

	public NewProductAdapter(Context context, List<NewProductListListBean> list)
	{
		super(context);
		setItemList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Views are looked up once for each new cell and kept in its tag, and recycled cells reuse
		// that holder.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_gv_product, null);
			holder = new ViewHolder();
			holder.im = (ImageView) convertView.findViewById(R.id.im_item_gv_product);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_gv_product);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price_item_gv_product);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.tv_oldprice_item_gv_product);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		NewProductListListBean item = getItem(position);
		holder.name.setText(item.name);
		// For example, a nowprice of 12.5 is shown as ￥12.5.
		holder.price.setText("￥" + item.nowprice);
		// This is read when a cell is bound, so a subclass that sets it in its constructor after
		// super still takes effect.
		if (showOldPrice)
		{
			holder.oldPrice.setText("￥" + item.price);
			// The strike-through flag is added to the existing paint flags rather than replacing
			// them.
			holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPrice.setVisibility(View.VISIBLE);
		}
		// This runs on every bind, so a recycled cell asks for the picture of its new item.
		UniversalHelper.loadImage(item.smallPicturePath, holder.im);
		return convertView;
	}

	private class ViewHolder
	{
		ImageView im;
		TextView name;
		TextView price;
		TextView oldPrice;
	}
}
