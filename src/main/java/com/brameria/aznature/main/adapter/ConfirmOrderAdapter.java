/*
 * Binds each product of an order being confirmed to a recycled row showing its image, name,
 * quantity, a self-operated flag and either a points cost or a currency price.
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

public class ConfirmOrderAdapter extends MyBaseAdapter<ProductBean> {

	public ConfirmOrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_confirm_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductBean product = getItem(position);
		// Only the exact value "y" shows the self-operated label; any other value, null included,
		// shows the other label.
		if("y".equals(product.ownManageStatus)){
			holder.tvIsOwn.setText("自营");
		}else{
			holder.tvIsOwn.setText("非自营");
		}
		holder.tvName.setText(product.name);
		UniversalHelper.loadImage(product.imgUrl, holder.imgProduct);
		holder.tvCount.setText("X"+product.buyCount);
		// Points products show the total for the row, score times buy count: 50 points with a
		// count of 3 shows 150积分. Other products show the unit price, not multiplied by the count.
		if(product.isScoreProduct){
			holder.tvPrice.setText((product.score*product.buyCount)+"积分");
		}else{
			holder.tvPrice.setText("￥"+product.nowpricre);
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.img_confirm_order)
		ImageView imgProduct;
		@ViewInject(R.id.tv_name_confirm_order)
		TextView tvName;
		@ViewInject(R.id.tv_price_confirm_order)
		TextView tvPrice;
		@ViewInject(R.id.tv_count_confirm_order)
		TextView tvCount;
		@ViewInject(R.id.tv_isown_confirm)
		TextView tvIsOwn;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
