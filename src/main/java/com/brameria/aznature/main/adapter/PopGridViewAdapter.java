/*
 * Each grid cell shows one ProductBean from the list given to setItemList. New cells are inflated
 * and injected by xUtils through a ViewHolder kept in the cell's tag, and recycled cells reuse
 * that holder and only get a new name and picture.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.bean.ProductBean;
import com.brameria.aznature.util.UniversalHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Products of one checkout group in the cart's popup: picture and name, cell i showing item i.
 */
public class PopGridViewAdapter extends MyBaseAdapter<ProductBean> {

	public PopGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and injection happen only for a new cell. A reused cell reads its holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gv_pop_cart, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductBean item = getItem(position);
		holder.name.setText(item.name);
		// The picture is set on every call, so a reused cell is given the URL of the item now at
		// this position.
		UniversalHelper.loadImage(item.imgUrl, holder.img);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.im_item_gv_pop_cart)
		ImageView img;
		@ViewInject(R.id.tv_name_item_gv_pop_cart)
		TextView name;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
