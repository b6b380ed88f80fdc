/*
 * Lists the items of one order with picture, name and quantity, and labels every row as
 * self-operated or not using one flag shared by the whole order. MyOrderAdapter creates one of
 * these for each order row and gives it that order's item list.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.bean.OrderItem;
import com.brameria.aznature.util.UniversalHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderItemAdapter extends MyBaseAdapter<OrderItem> {
	/**
	 * Only the exact value "y" gives the self-operated label; null or any other value gives the
	 * non-self-operated label.
	 */
	private String isOwn;

	public OrderItemAdapter(Context context,String isOwn) {
		super(context);
		this.isOwn = isOwn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_listview_order_form, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderItem item = getItem(position);
		holder.name.setText(item.productName);
		// The quantity is shown as X followed by the count, so a count of 3 reads "X3".
		holder.count.setText("X" + item.count);
		if ("y".equals(isOwn)) {
			holder.tvIsOwn.setText("自营");
		}else {
			holder.tvIsOwn.setText("非自营");
		}
		UniversalHelper.loadImage(item.imgUrl, holder.imgProduct);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.img_order_form)
		ImageView imgProduct;
		@ViewInject(R.id.tv_name_order_form)
		TextView name;
		@ViewInject(R.id.tv_count_order_form)
		TextView count;
		@ViewInject(R.id.tv_isown_order)
		TextView tvIsOwn;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
