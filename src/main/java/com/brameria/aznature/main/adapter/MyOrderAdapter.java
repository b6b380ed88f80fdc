/*
 * Shows each order as a row with a nested list of its items and a set of action buttons chosen by
 * the order's status code. Button clicks either open another screen or show a confirmation dialog.
 * getView stores each row's position as the tag of its buttons, and onClick reads that tag back to
 * find the order. The receive, delete and buy-again dialogs each send a server request through the
 * hosting activity. That activity must be a BaseActivity, because the adapter casts its context to
 * it for progress dialogs, toasts, network calls and screen width.
 */
package com.brameria.aznature.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.response.ComDetalsResponse;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.EvaluationActivity;
import com.brameria.aznature.main.activity.LogisticsActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.OrderCancelActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;
import com.brameria.aznature.main.activity.PayActivity;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.bean.OrderItem;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.LogUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.OrderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyOrderAdapter extends MyBaseAdapter<OrderBean> implements
		View.OnClickListener {
	/**
	 * Which order list this adapter serves. deleOrder compares it with "4" to pick the activity
	 * type to refresh. The one-argument constructor leaves it null, which takes the
	 * OrderFormActivity path.
	 */
	private String status;

	public MyOrderAdapter(Context context, String status) {
		super(context);
		this.status = status;
	}

	public MyOrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and injected; a recycled row reuses the holder stored in
		// its view tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_listview,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean orderBean = getItem(position);

		// A new item adapter is built on every bind, so a recycled row's nested list always shows
		// this order's items. ownManageStatus sets the self-operated label for every item in the
		// order.
		OrderItemAdapter orderItemAdapter = new OrderItemAdapter(context,
				orderBean.ownManageStatus);
		orderItemAdapter.setItemList(orderBean.orderItemList);
		orderItemAdapter.notifyDataSetChanged();
		holder.listView.setAdapter(orderItemAdapter);

		// 设置数据
		holder.tvOrderId.setText(orderBean.orderId);
		holder.price.setText(orderBean.totalAmount);
		// The count is the number of item entries, not the sum of their quantities. An order with
		// two lines of X3 each shows 2.
		holder.tvCount.setText("共" + orderBean.orderItemList.size() + "件商品");

		// 设置监听
		holder.btnPayment.setOnClickListener(this);
		holder.btnEvaluation.setOnClickListener(this);
		holder.btnLogistics.setOnClickListener(this);
		holder.btnReceive.setOnClickListener(this);
		holder.btnDele.setOnClickListener(this);
		holder.btnBuyAgain.setOnClickListener(this);
		// 控制显示
		if ("1".equals(orderBean.status)) {// 等待付款
			holder.btnPayment.setVisibility(View.VISIBLE);
			holder.btnEvaluation.setVisibility(View.GONE);
			holder.btnLogistics.setVisibility(View.GONE);
			holder.btnReceive.setVisibility(View.GONE);
			holder.btnDele.setVisibility(View.GONE);
			holder.btnBuyAgain.setVisibility(View.GONE);
		} else if ("2".equals(orderBean.status)) {// 等待收货
			holder.btnPayment.setVisibility(View.GONE);
			holder.btnEvaluation.setVisibility(View.GONE);
			holder.btnLogistics.setVisibility(View.VISIBLE);
			holder.btnReceive.setVisibility(View.VISIBLE);
			holder.btnDele.setVisibility(View.GONE);
			holder.btnBuyAgain.setVisibility(View.GONE);
		} else if ("3".equals(orderBean.status)) {// 等待评价
			holder.btnPayment.setVisibility(View.GONE);
			holder.btnEvaluation.setVisibility(View.VISIBLE);
			holder.btnLogistics.setVisibility(View.VISIBLE);
			holder.btnReceive.setVisibility(View.GONE);
			holder.btnDele.setVisibility(View.GONE);
			holder.btnBuyAgain.setVisibility(View.GONE);
		} else if ("4".equals(orderBean.status)) {
			holder.btnPayment.setVisibility(View.GONE);
			holder.btnEvaluation.setVisibility(View.GONE);
			holder.btnLogistics.setVisibility(View.GONE);
			holder.btnReceive.setVisibility(View.GONE);
			holder.btnDele.setVisibility(View.VISIBLE);
			holder.btnBuyAgain.setVisibility(View.VISIBLE);
		} else if ("5".equals(orderBean.status)) {// 订单已完成
			holder.btnPayment.setVisibility(View.GONE);
			holder.btnEvaluation.setVisibility(View.GONE);
			holder.btnLogistics.setVisibility(View.VISIBLE);
			holder.btnReceive.setVisibility(View.GONE);
			holder.btnDele.setVisibility(View.GONE);
			holder.btnBuyAgain.setVisibility(View.VISIBLE);
		}

		// 设置tag
		holder.btnPayment.setTag(position);
		holder.btnEvaluation.setTag(position);
		holder.btnLogistics.setTag(position);
		holder.btnReceive.setTag(position);
		holder.btnDele.setTag(position);
		holder.btnBuyAgain.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = -1;
		if (v.getTag() != null) {
			position = (Integer) v.getTag();
		}
		// Each case works on the order at the tagged position. Payment, evaluation and logistics
		// open their screens with the order serialized into the bundle. Receive, delete and buy
		// again go through a confirmation dialog first.
		switch (v.getId()) {
		case R.id.btn_payment_orderform:
			Bundle dataPayment = new Bundle();
			// The payment screen gets payTag "2" together with the whole serialized order.
			dataPayment.putString("payTag", "2");
			dataPayment.putSerializable("orderBean", getItem(position));
			CommonUtil.skip(context, PayActivity.class, dataPayment);
			break;
		case R.id.btn_evaluation_orderform:
			Bundle dataEvaluation = new Bundle();
			dataEvaluation.putSerializable("orderBean", getItem(position));
			CommonUtil.skip(context, EvaluationActivity.class, dataEvaluation);
			break;
		case R.id.btn_logistics_orderform:
			Bundle dataLogistics = new Bundle();
			dataLogistics.putSerializable("orderBean", getItem(position));
			CommonUtil.skip(context, LogisticsActivity.class, dataLogistics);
			break;
		case R.id.btn_receive_orderform:
			showDialogReceive(position);
			break;
		case R.id.btn_dele_orderform:
			showDialogDeleOrder(position);
			break;
		case R.id.btn_buy_again_orderform:
			showDialogBuyAgain(position);
			break;

		default:
			break;
		}

	}

	/**
	 * Asks the user to confirm receipt. On confirm it sends status "3" for the order and then
	 * opens the evaluation screen for the same order.
	 */
	public void showDialogReceive(final int position) {
		final Dialog dialog = new Dialog(context, R.style.Theme_dialog);

		dialog.setContentView(R.layout.general_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		final TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		final TextView right = (TextView) dialog.findViewById(R.id.tv_right);

		title.setText("请您收到货后点击"+'"'+"确定"+'"'+",否则可能钱货两空!");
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
				dialog.dismiss();
				// changeOrderStatus only starts the request, so the evaluation screen opens at
				// once without waiting for the server reply.
				changeOrderStatus(true, getItem(position).orderId, "3");
				Bundle data = new Bundle();
				data.putSerializable("orderBean", getItem(position));
				CommonUtil.skip(context, EvaluationActivity.class, data);
				
			}
		});

		// Centers the dialog and stretches it to the full screen width, measured through the
		// BaseActivity cast of the context.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth((BaseActivity) context);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	/**
	 * 修改订单状态
	 */
	private void changeOrderStatus(boolean isShowProgress, String orderId,
			String orderStatus) {
		// When no network is available the method does nothing, so no progress dialog, request or
		// toast occurs.
		if (NetUtil
				.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				((BaseActivity) context).showProgressDialog();
			}
			// The request carries the account id from UserInfoDao, the order id, the new status
			// and an empty string as the last argument.
			Request request = RequestMaker.getInstance()
					.changeOrderStatusRequest(
							UserInfoDao.getInstance(context).getUserInfo().accountId,
							orderId, orderStatus, "");
			((BaseActivity) context).getNetWorkData(request,
					new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
						@Override
						public void onComplete(SubBaseResponse result,
								String resultString) {
							((BaseActivity) context).dismissProgressDialog();
							// On success no message is shown. A false result toasts the server's
							// message, and a null result toasts the generic server error string.
							if (result != null) {
								if (!result.result) {
									((BaseActivity) context)
											.showToast(result.message);
								}
							} else {
								((BaseActivity) context)
										.showToast(((BaseActivity) context)
												.getString(R.string.server_error));
							}
						}
					});
		}
	}

	/**
	 * Holds a row's views. The xUtils ViewUtils.inject call in the constructor fills each field
	 * from the id in its annotation.
	 */
	class ViewHolder {
		@ViewInject(R.id.listview_listview)
		OrderListView listView;

		@ViewInject(R.id.btn_payment_orderform)
		Button btnPayment;
		@ViewInject(R.id.btn_evaluation_orderform)
		Button btnEvaluation;
		@ViewInject(R.id.btn_logistics_orderform)
		Button btnLogistics;
		@ViewInject(R.id.btn_receive_orderform)
		Button btnReceive;
		@ViewInject(R.id.btn_dele_orderform)
		Button btnDele;
		@ViewInject(R.id.btn_buy_again_orderform)
		Button btnBuyAgain;

		@ViewInject(R.id.tv_orderid_form)
		TextView tvOrderId;
		@ViewInject(R.id.price_order_form)
		TextView price;
		@ViewInject(R.id.count_order_form)
		TextView tvCount;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

	/**
	 * Asks the user to confirm deletion. On confirm it logs the position and order id, then asks
	 * the server to delete that order.
	 */
	public void showDialogDeleOrder(final int position) {
		final Dialog dialog = new Dialog(context, R.style.Theme_dialog);

		dialog.setContentView(R.layout.general_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		final TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		final TextView right = (TextView) dialog.findViewById(R.id.tv_right);

		title.setText("确定删除订单?");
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
				dialog.dismiss();
				LogUtil.log("===" + position + "orderId:"
						+ getItem(position).orderId);
				deleOrder(true, getItem(position).orderId);
			}
		});

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth((BaseActivity) context);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	/**
	 * 删除订单
	 */
	private void deleOrder(boolean isShowProgress, String orderId) {
		// Without a network the delete is skipped silently.
		if (NetUtil
				.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				((BaseActivity) context).showProgressDialog();
			}
			// The delete request carries only the order id.
			Request request = RequestMaker.getInstance().deleOrderRequest(
					orderId);
			((BaseActivity) context).getNetWorkData(request,
					new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
						@Override
						public void onComplete(SubBaseResponse result,
								String resultString) {
							((BaseActivity) context).dismissProgressDialog();
							if (result != null) {
								// After a successful delete the host reloads its list. A status of
								// "4" treats the host as an OrderCancelActivity; any other value,
								// including null, treats it as an OrderFormActivity. The server
								// message is toasted in both the success and failure branches.
								if (result.result) {
									if ("4".equals(status)) {
										((OrderCancelActivity) context)
												.refresh();
									} else {
										((OrderFormActivity) context).refresh();
									}
									((BaseActivity) context)
											.showToast(result.message);
								} else {
									((BaseActivity) context)
											.showToast(result.message);
								}
							} else {
								((BaseActivity) context)
										.showToast(((BaseActivity) context)
												.getString(R.string.server_error));
							}
						}
					});
		}
	}

	/**
	 * Asks the user to confirm buying again. On confirm it joins every product id in the order
	 * into one comma-separated string and adds them to the cart in a single request.
	 */
	public void showDialogBuyAgain(final int position) {
		final Dialog dialog = new Dialog(context, R.style.Theme_dialog);

		dialog.setContentView(R.layout.general_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		final TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		final TextView right = (TextView) dialog.findViewById(R.id.tv_right);

		title.setText("再次购买商品?");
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
				dialog.dismiss();
				// For items with product ids 12 and 40, the loop builds "12,40," and deleteCharAt
				// then removes the trailing comma, giving "12,40".
				StringBuilder sb = new StringBuilder();
				for (OrderItem odItem : getItem(position).orderItemList) {
					sb.append(odItem.productId);
					sb.append(",");
				}
				if (sb != null) {
					sb.deleteCharAt(sb.length() - 1);
				}
				String productIdString = sb.toString();
				// Here the account id comes from SettingUtil storage under the key "accountId",
				// while changeOrderStatus reads it from UserInfoDao.
				requestCarAdd(productIdString, SettingUtil.getInstance(context)
						.getString("accountId"));
			}
		});

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth((BaseActivity) context);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	/**
	 * 请求添加到购物车
	 */
	private void requestCarAdd(String productId, String accountId) {
		((BaseActivity) context).showProgressDialog();
		((BaseActivity) context).getNetWorkData(
				RequestMaker.getInstance().getCarAddRequest(productId,
						accountId),
				new HttpRequestAsyncTask.OnCompleteListener<ComDetalsResponse>() {
					// The progress dialog is dismissed first whatever the result.
					@Override
					public void onComplete(ComDetalsResponse result,
							String resultString) {
						((BaseActivity) context).dismissProgressDialog();
						if (result != null) {
							// On success the app opens MainActivity with fragmentType 2 and
							// finishes the current activity. A failure toasts the server message,
							// and a null result toasts the generic server error.
							if (result.result) {
								Bundle data = new Bundle();
								data.putInt("fragmentType", 2);
								CommonUtil.skip(context, MainActivity.class,
										data);

								((BaseActivity) context).finish();

							} else {
								((BaseActivity) context).showToast(result.message);
							}
						} else {
							((BaseActivity) context)
									.showToast(((BaseActivity) context)
											.getString(R.string.server_error));
						}
					}
				});
	}
}
