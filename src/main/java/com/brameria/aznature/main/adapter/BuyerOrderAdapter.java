/*
 * Renders a list of orders, each with its receiver, address, creation time and a nested list of
 * its line items, and lets the user mark an unshipped order as shipped. A row's deliver button is
 * live only while the order has no express number. Its tag holds the row position, which onClick
 * reads to open a dialog asking for a waybill number. Confirming that dialog sends a status-change
 * request with status "2" and the waybill, and a successful reply makes the hosting BuyerActivity
 * reload. The context is cast to BaseActivity and BuyerActivity, so the adapter must be built with
 * such an activity.
 */
package com.brameria.aznature.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.main.activity.BuyerActivity;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.OrderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BuyerOrderAdapter extends MyBaseAdapter<OrderBean> implements View.OnClickListener {
	private String status;
	public BuyerOrderAdapter(Context context,String status) {
		super(context);
		this.status=status;
	}
	public BuyerOrderAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is inflated and injected only when no recycled row is passed in; a recycled row
		// carries its holder in its tag. Every field below is therefore reset on each call, so no
		// content is left over from another order.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_orderform_buyer, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean order = getItem(position);
		holder.tvOrderId.setText(order.orderId);
		holder.tvReceive.setText(order.address.receiveName);
		// The address line is the address name followed directly by the detailed address, with no
		// separator.
		holder.tvAddress.setText(order.address.addressName + order.address.pcadetail);
		holder.tvTime.setText(order.createTime);
		// An empty express number means the order is not yet shipped, so the button gets the
		// active look and this adapter as its listener. Otherwise the button is greyed and its
		// listener removed, so a recycled row that was active cannot open the dialog for a shipped
		// order.
		if(StringUtil.isEmpty(order.expressNo)){
			holder.tvStatus.setText("待发货");
			holder.tvDeliverGoods.setBackgroundResource(R.drawable.btn_pay_seletor);
			holder.tvDeliverGoods.setTextColor(context.getResources().getColor(R.color.red_next));
			holder.tvDeliverGoods.setOnClickListener(this);
		}else{
			holder.tvStatus.setText("已发货");
			holder.tvDeliverGoods.setBackgroundResource(R.drawable.btn_pay_cancel);
			holder.tvDeliverGoods.setTextColor(context.getResources().getColor(R.color.text_gray_BBBBBB));
			holder.tvDeliverGoods.setOnClickListener(null);
		}
		// The position tag is set in both branches so onClick can map the tapped button back to
		// the order shown in this row.
		holder.tvDeliverGoods.setTag(position);
		// A new item adapter is created on each bind and given this order's item list, so the
		// nested list shows the current order even in a recycled row.
		OrderItemBuyerAdapter adapter = new OrderItemBuyerAdapter(context);
		adapter.setItemList(order.orderItemList);
		holder.listView.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_orderid_buyer)
		TextView tvOrderId;
		@ViewInject(R.id.tv_status_buyer)
		TextView tvStatus;
		@ViewInject(R.id.tv_address_buyer)
		TextView tvAddress;
		@ViewInject(R.id.tv_receice_buyer)
		TextView tvReceive;
		@ViewInject(R.id.listview_listview_buyer)
		OrderListView listView;
		@ViewInject(R.id.tv_confirm_deliver_goods)
		TextView tvDeliverGoods;
		@ViewInject(R.id.tv_time_order_buyer)
		TextView tvTime;
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	@Override
	public void onClick(View v) {
		// Position stays -1 only if the view carries no tag; getView tags every deliver button.
		int position = -1;
		if(v.getTag()!=null){
			position = (Integer)v.getTag();
		}
		switch (v.getId()) {
		case R.id.tv_confirm_deliver_goods:
			showDialogInputAwb(position);
			break;
		}
	}
	
	/**
	 * The position is captured so the confirm button looks up the order when it is tapped, not
	 * when the dialog is built.
	 */
	public void showDialogInputAwb(final int position) {
		final Dialog dialog = new Dialog(context,R.style.Theme_dialog);
		dialog.setContentView(R.layout.the_awb_dialog);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left_awb);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right_awb);
		final EditText editText = (EditText) dialog.findViewById(R.id.et_awb);
		left.setText("取消");
		right.setText("确定");
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the request is sent, and the text is passed on
				// exactly as typed, empty string included.
				dialog.dismiss();
				String awb = editText.getText().toString();
				changeOrderStatus(true, getItem(position).orderId,awb);
				
			}
		});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is made as wide as the screen; this cast needs the context to be a
		// BaseActivity.
		lp.width = DisplayUtil.getScreenWidth((BaseActivity)context);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}
	
	/**
	 * Without a network connection the method does nothing: it shows no progress dialog, sends no
	 * request and reports no error.
	 */
	private void changeOrderStatus(boolean isShowProgress,String orderId,String awb){
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				((BaseActivity) context).showProgressDialog();
			}
			// The request carries the account id stored in settings, the order id, the fixed
			// status "2" and the waybill.
			Request request = RequestMaker.getInstance().changeOrderStatusRequest(SettingUtil.getInstance(context).getString("accountId"), orderId, "2",awb);
			((BaseActivity)context).getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					((BaseActivity)context).dismissProgressDialog();
					// A null result is reported as a server error, and a false result shows the
					// server's message. Only success reloads the list through
					// BuyerActivity.refresh.
					if(result!=null){
						if(result.result){
							((BuyerActivity)context).refresh();
						}else{
							((BaseActivity)context).showToast(result.message);
						}
					}else{
						((BaseActivity)context).showToast(((BaseActivity)context).getString(R.string.server_error));
					}
				}
			});
		}
	}
}
