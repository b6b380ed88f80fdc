/*
 * Each row shows one OrderItem from the list given to setItemList. A recycled row brings back its
 * xUtils-injected ViewHolder from its tag, and its name, count and picture are then overwritten
 * for the current item.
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

/**
 * Items of one order on the buyer screen: picture, name and quantity.
 */
public class OrderItemBuyerAdapter extends MyBaseAdapter<OrderItem> {

	public OrderItemBuyerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_item_buyer, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderItem item = getItem(position);
		holder.name.setText(item.productName);
		// The count is shown after an X, so a count of 3 reads "X3".
		holder.count.setText("X" + item.count);
		// The two-argument loadImage is used, so only the URL and the target view are passed and
		// no default picture is given here.
		UniversalHelper.loadImage(item.imgUrl, holder.img);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.im_item_order_buyer)
		ImageView img;
		@ViewInject(R.id.tv_name_item_order_buyer)
		TextView name;
		@ViewInject(R.id.tv_count_item_order_buyer)
		TextView count;

		public ViewHolder(View view) {
			// Binds img, name and count to the views with the ids in their ViewInject annotations
			// inside the inflated row.
			ViewUtils.inject(this, view);
		}
	}
}
