/*
 * Shows the user's saved products with image, name, price and a self-operated flag, and lets each
 * one be removed. Each delete button is tagged with its row position, and onClick uses that tag to
 * open a confirmation dialog. Confirming sends a delete request for that product id, and on
 * success the CollectionActivity reloads. Dialogs and requests go through the activity field, so
 * deleting works through the two-argument constructor, which sets it.
 */
package com.brameria.aznature.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.main.activity.CollectionActivity;
import com.brameria.aznature.main.bean.RecordMainCollection;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.UniversalHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MainCollectionAdapter extends MyBaseAdapter<RecordMainCollection> implements View.OnClickListener {

	/**
	 * Host activity used for the dialog, the progress display, the network call and the reload
	 * after a delete.
	 */
	CollectionActivity activity;
	public MainCollectionAdapter(Context context) {
		super(context);
	}
	public MainCollectionAdapter(Context context,CollectionActivity activity) {
		super(context);
		this.activity=activity;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_collection, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecordMainCollection product = getItem(position);
		// Only the exact value "y" shows the self-operated label; anything else shows the other
		// one.
		if("y".equals(product.ownManageStatus)){
			holder.tvIsOwn.setText("自营");
		}else{
			holder.tvIsOwn.setText("非自营");
		}
		holder.tvName.setText(product.name);
		holder.tvPrice.setText("￥"+product.nowprice);
		// The listener and the position tag are set on every bind, so a recycled row's button
		// always points to its current product.
		holder.tvDele.setOnClickListener(this);
		UniversalHelper.loadImage(product.smallPicturePath, holder.imgProduct);
		holder.tvDele.setTag(position);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.img_collection)
		ImageView imgProduct;
		@ViewInject(R.id.tv_name_collection)
		TextView tvName;
		@ViewInject(R.id.price_collection)
		TextView tvPrice;
		@ViewInject(R.id.tv_isown_collect)
		TextView tvIsOwn;
		@ViewInject(R.id.tv_delete_collection)
		TextView tvDele;
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	@Override
	public void onClick(View v) {
		// Position stays -1 only for an untagged view; getView tags every delete button.
		int position = -1;
		if(v.getTag()!=null){
			position = (Integer)v.getTag();
		}
		switch (v.getId()) {
		case R.id.tv_delete_collection:
			showIsDeleDialog(position);
			break;
		}
	}
	
	/**
	 * The position is captured so the product id is looked up only when Delete is pressed.
	 */
	private void showIsDeleDialog(final int position) {
		final Dialog dialog = new Dialog(activity,R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left  = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);
		title.setText("确定删除商品？");
		left.setText("取消");
		right.setText("删除");
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				requestDeleteCollection(getItem(position).productId);
			}
		});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog spans the full screen width.
		lp.width = DisplayUtil.getScreenWidth(activity);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}
	private void requestDeleteCollection(String productId){
		// Progress is shown before the delete is sent, and the reply is handled through the
		// activity.
		activity.showProgressDialog();
		Request request = RequestMaker.getInstance().getMainRequestDeleteCollection(productId);
		activity.getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				// A null result is reported as a server error, and a false result shows a fixed
				// delete-failed message. Only success reloads the list through refresh.
				if(result!=null){
					if(result.result){
						activity.refresh();
					}else{
						activity.showToast("删除失败，请从新请求");
					}
				}else{
					activity.showToast(context.getString(R.string.server_error));
				}
			}
		});
	}

}
