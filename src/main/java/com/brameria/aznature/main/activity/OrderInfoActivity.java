/*
 * Shows the details of one order that arrives as a serialized OrderBean under the Intent extra
 * "orderBean", and lets the user act on it according to its status code. dealLogicBeforeInitView
 * reads the order and works out the status; initView then fills the views from the order, using
 * status and statusNum. dealLogicAfterInitView fills the item list. Cancel, confirm receipt,
 * delete and buy again each go through a two-button confirmation dialog and then an asynchronous
 * request. Their success callbacks close this screen. Paying, tracking logistics, evaluating and
 * tapping an item only open another activity.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.home.response.ComDetalsResponse;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.OrderItemAdapter;
import com.brameria.aznature.main.bean.AddressBean;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.bean.OrderItem;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.OrderItemListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Button clicks are sent by view id to onClickEvent, and taps on item rows arrive in onItemClick.
 */
public class OrderInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.mCommonTopBar_order_info)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_order_info)
	private OrderItemListView listView;
	@ViewInject(R.id.name_adress_order_info)
	private TextView name;
	@ViewInject(R.id.telephone_adress_order_info)
	private TextView telephone;
	@ViewInject(R.id.tv_adress_order_info)
	private TextView address;

	@ViewInject(R.id.btn_cancel_order_info)
	private Button btnPayCancel;
	@ViewInject(R.id.btn_payment_order_info)
	private Button btnPayNow;

	@ViewInject(R.id.btn_logistics_order_info)
	private Button btnLogistics;
	@ViewInject(R.id.btn_receive_order_info)
	private Button btnReceive;
	@ViewInject(R.id.btn_evaluation_order_info)
	private Button btnEvaluation;
	@ViewInject(R.id.btn_dele_order_info)
	private Button btnDele;
	@ViewInject(R.id.btn_buy_again_order_info)
	private Button btnBuyAgain;

	@ViewInject(R.id.tv_product_or_score)
	private TextView tvProOrScore;
	@ViewInject(R.id.tv_total_order_info)
	private TextView tvTotalPay;
	@ViewInject(R.id.tv_payment_order_info)
	private TextView tvPay;

	@ViewInject(R.id.tv_orderid_info)
	private TextView tvOrderId;
	@ViewInject(R.id.tv_paytime_order_info)
	private TextView tvPayTime;
	@ViewInject(R.id.tv_createtime_order_info)
	private TextView tvCreateTime;
	@ViewInject(R.id.tv_status_order_info)
	private TextView tvOrderStatus;

	@ViewInject(R.id.rl_wait_payment_bottom)
	private RelativeLayout rlBottomPay;
	@ViewInject(R.id.rl_receive_bottom)
	private RelativeLayout rlBottomReceive;
	@ViewInject(R.id.rl_evaluation_bottom)
	private RelativeLayout rlBottomEvaluation;
	@ViewInject(R.id.rl_cancel_bottom)
	private RelativeLayout rlBottomCancel;
	@ViewInject(R.id.ll_payment)
	private LinearLayout ll_payment;
	@ViewInject(R.id.ll_pay_time)
	private LinearLayout ll_pay_time;
	@ViewInject(R.id.rl_address_confirm_order)
	private RelativeLayout rlAddress;
	@ViewInject(R.id.rl_buyermess_orderinfo)
	private RelativeLayout rlBuyermess;
	@ViewInject(R.id.rl_fee_orderinfo)
	private RelativeLayout rlFee;
	@ViewInject(R.id.tv_buyermess_orderinfo)
	private TextView tvBuyermess;
	@ViewInject(R.id.tv_fee_orderinfo)
	private TextView tvFee;
	/**
	 * The status label, or null when statusNum is not one of "1" to "5".
	 */
	private String status;
	/**
	 * The raw status code copied from orderBean.status; getOrderStatus and initView branch on it.
	 */
	private String statusNum;
	/**
	 * A copy of orderBean.orderItemList that backs the adapter; onItemClick indexes into it by row
	 * position, so its order must match what the adapter shows.
	 */
	private List<OrderItem> orderList = new ArrayList<OrderItem>();
	private OrderBean orderBean;
	private OrderItemAdapter orderItemAdapter;

	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.activity_order_info);
		// The @ViewInject fields are looked up in the layout set just above, so this call must
		// follow setContentView and come before any method that touches those views.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		btnPayCancel.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
		btnLogistics.setOnClickListener(this);
		btnReceive.setOnClickListener(this);
		btnEvaluation.setOnClickListener(this);
		btnDele.setOnClickListener(this);
		btnBuyAgain.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// The activity requires an OrderBean under "orderBean". If the extras or that entry are
		// missing, reading orderBean.status below throws a NullPointerException.
		Bundle extras = getIntent().getExtras();
		orderBean = (OrderBean) extras.getSerializable("orderBean");
		statusNum = orderBean.status;
		// getOrderStatus both returns the label and switches which bottom action bar is visible,
		// so it must run after the views are injected.
		status = getOrderStatus(statusNum);

		mCommonTopBar.setTitle("订单详情");
		mCommonTopBar.setRightVisibility(false, false);
	}

	/**
	 * 相对应显示按钮
	 * 
	 * @param statusNum 订单状态编号
	 * @return 订单状态文字,未知状态返回null
	 */
	private String getOrderStatus(String statusNum) {
		// Each known code shows exactly one bottom bar: for "2", only rlBottomReceive is visible
		// and the label is the shipped text. Codes "4" and "5" share the cancel bar. For any other
		// code, visibility is left as the layout defines it and null is returned.
		String status = null;
		if ("1".equals(statusNum)) {
			rlBottomPay.setVisibility(View.VISIBLE);
			rlBottomReceive.setVisibility(View.GONE);
			rlBottomEvaluation.setVisibility(View.GONE);
			rlBottomCancel.setVisibility(View.GONE);
			status = "待付款";
		} else if ("2".equals(statusNum)) {
			rlBottomPay.setVisibility(View.GONE);
			rlBottomReceive.setVisibility(View.VISIBLE);
			rlBottomEvaluation.setVisibility(View.GONE);
			rlBottomCancel.setVisibility(View.GONE);
			status = "已发货";
		} else if ("3".equals(statusNum)) {
			rlBottomPay.setVisibility(View.GONE);
			rlBottomReceive.setVisibility(View.GONE);
			rlBottomEvaluation.setVisibility(View.VISIBLE);
			rlBottomCancel.setVisibility(View.GONE);
			status = "待评价";
		} else if ("4".equals(statusNum)) {
			rlBottomPay.setVisibility(View.GONE);
			rlBottomReceive.setVisibility(View.GONE);
			rlBottomEvaluation.setVisibility(View.GONE);
			rlBottomCancel.setVisibility(View.VISIBLE);
			status = "交易失败";
		} else if ("5".equals(statusNum)) {
			rlBottomPay.setVisibility(View.GONE);
			rlBottomReceive.setVisibility(View.GONE);
			rlBottomEvaluation.setVisibility(View.GONE);
			rlBottomCancel.setVisibility(View.VISIBLE);
			status = "交易成功";
		}
		return status;
	}

	@Override
	public void initView() {
		if (orderBean != null) {
			AddressBean addressBean = orderBean.address;
			// 订单编号
			tvOrderId.setText(orderBean.orderId);
			// 收货地址
			if (addressBean != null) {
				name.setText(addressBean.receiveName);
				telephone.setText(addressBean.telephone);
				// The name and the detail are joined with no separator. Java string concatenation
				// prints a null part as the literal text "null".
				address.setText(addressBean.addressName + addressBean.pcadetail);
			}

			// 金额
			if (orderBean.totalAmount != null) {
				tvProOrScore.setText("商品总额:");
				tvTotalPay.setText("￥" + orderBean.totalAmount);
				// ptotal and fee are not null-checked, so a null value would display as "￥null".
				tvPay.setText("￥" + orderBean.ptotal);
				tvFee.setText("￥" + orderBean.fee);
				rlFee.setVisibility(View.VISIBLE);
				ll_payment.setVisibility(View.VISIBLE);

				rlBuyermess.setVisibility(View.VISIBLE);
				tvBuyermess.setText(orderBean.otherRequirement);

			} else {
				tvProOrScore.setText("消费积分:");
				if (orderBean.amountExchangeScore != null) {
					tvTotalPay.setText(orderBean.amountExchangeScore + "积分");
				} else {
					tvTotalPay.setText("0积分");
				}
				rlBuyermess.setVisibility(View.GONE);
				rlFee.setVisibility(View.GONE);
				ll_payment.setVisibility(View.GONE);
			}

			// 时间
			tvCreateTime.setText(orderBean.createTime);
			// 状态
			if (status != null) {
				tvOrderStatus.setText(status);
			}
			// The pay-time row is hidden only for the unpaid ("1") and failed ("4") codes; for
			// every other code it stays as the layout defines it.
			if ("1".equals(statusNum)||"4".equals(statusNum)) {
				ll_pay_time.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void dealLogicAfterInitView() {
		// addAll throws a NullPointerException if orderItemList is null. Each call appends to
		// orderList, so running this again without clearing the list would duplicate the rows.
		orderItemAdapter = new OrderItemAdapter(this, orderBean.ownManageStatus);
		orderList.addAll(orderBean.orderItemList);
		orderItemAdapter.setItemList(orderList);
		listView.setAdapter(orderItemAdapter);
	}

	@Override
	public void onClickEvent(View v) {
		// Ids that have no case here are ignored.
		switch (v.getId()) {
		case R.id.btn_cancel_order_info:
			showDialogCancelOrder();
			break;
		case R.id.btn_payment_order_info:// 付款
			Bundle b = new Bundle();
			// The whole order travels serialized to PayActivity, together with the "payTag" value.
			b.putString("payTag", "2");
			b.putSerializable("orderBean", orderBean);
			CommonUtil.skip(this, PayActivity.class, b);
			break;
		case R.id.btn_logistics_order_info:// 物流
			Bundle bd = new Bundle();
			bd.putSerializable("orderBean", orderBean);
			CommonUtil.skip(this, LogisticsActivity.class, bd);
			break;
		case R.id.btn_receive_order_info:
			showDialogReceive();
			break;
		case R.id.btn_evaluation_order_info:
			Bundle eb = new Bundle();
			eb.putSerializable("orderBean", orderBean);
			CommonUtil.skip(this, EvaluationActivity.class, eb);
			break;
		case R.id.btn_dele_order_info:
			showDialogDeleOrder();
			break;
		case R.id.btn_buy_again_order_info:
			showDialogBuyAgain();
			break;
		}
	}

	private void showDialogCancelOrder() {
		// All four dialog methods use the same pattern. They inflate general_dialog; the left text
		// only dismisses, and the right text dismisses and then acts. The window is centered and
		// its width is set to the full screen width.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);
		title.setText("确定取消订单?");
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
				// Code "4" is the one getOrderStatus labels as a failed transaction. On success,
				// changeOrderStatus closes this screen.
				changeOrderStatus(true, orderBean.orderId, "4"); // 取消
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();

	}

	public void showDialogReceive() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);

		title.setText("请您收到货后点击\"确定\",否则可能钱货两空!");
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
				// changeOrderStatus is asynchronous and does nothing when no network is available.
				// Either way, the evaluation page below opens at once, without waiting for the
				// result. A later success callback then finishes this activity.
				changeOrderStatus(true, orderBean.orderId, "3"); // 待评价
				// 跳转评价页面
				Bundle b = new Bundle();
				b.putSerializable("orderBean", orderBean);
				CommonUtil.skip(OrderInfoActivity.this, EvaluationActivity.class, b);
			}

		});

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();

	}

	public void showDialogDeleOrder() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);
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
				// Passing true shows the progress dialog while the request runs.
				deleOrder(true);
			}

		});

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	public void showDialogBuyAgain() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);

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

				// The loop builds a comma-separated list of product ids. For items 11 and 12 it
				// gives "11,12," and the trim below makes it "11,12". With no items the builder
				// stays empty and the trim is skipped.
				StringBuilder sb = new StringBuilder();
				for (OrderItem odItem : orderBean.orderItemList) {
					sb.append(odItem.productId);
					sb.append(",");
				}
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);// 去掉最后一个“,”
				// 以逗号分隔的商品ID传给加入购物车接口
				String productIdString = sb.toString();

				// The account id comes from the SettingUtil store under "accountId", whereas
				// changeOrderStatus takes it from UserInfoDao.
				requestCarAdd(productIdString, SettingUtil.getInstance(OrderInfoActivity.this).getString("accountId"));

			}

		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	/**
	 * 由商品ID拼成的字符串加入购物车
	 * 
	 * @param proDetalId
	 * @param accountId
	 */
	private void requestCarAdd(String proDetalId, String accountId) {
		// This request has no connectivity check, unlike deleOrder and changeOrderStatus, so it is
		// always sent.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getCarAddRequest(proDetalId, accountId);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<ComDetalsResponse>() {

			@Override
			public void onComplete(ComDetalsResponse result, String resultString) {
				// The progress dialog is dismissed first on every outcome, including a null
				// result, which is reported with the server_error string.
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {
						Bundle b = new Bundle();
						// fragmentType 2 makes MainActivity show its third tab, the cart.
						b.putInt("fragmentType", 2);
						CommonUtil.skip(OrderInfoActivity.this, MainActivity.class, b);
						// Finishing after the jump removes this screen, so going back from the
						// cart does not return here.
						finish();
					} else
						showToast(result.message);
				} else
					showToast(getString(R.string.server_error));
			}
		});
	}

	/**
	 * 删除订单
	 */
	private void deleOrder(boolean isShowProgress) {
		// With no network device available, nothing happens: there is no progress dialog, no
		// request and no message.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress)
				showProgressDialog();
			Request request = RequestMaker.getInstance().deleOrderRequest(orderBean.orderId);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.result) {
							// The server's message is toasted on success as well as on failure; on
							// success the activity then closes.
							showToast(result.message);
							finish();
						} else {
							showToast(result.message);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}
	}

	/**
	 * 修改订单状态
	 */
	private void changeOrderStatus(boolean isShowProgress, String orderIdString, String orderStatus) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			// This assumes UserInfoDao holds a logged-in user; getUserInfo() returning null would
			// throw here.
			String accountId = UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId;
			Request request = RequestMaker.getInstance().changeOrderStatusRequest(accountId, orderIdString, orderStatus, "");
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.result) {
							// On success the screen closes without a toast. On failure the
							// server's message is shown and the screen stays open.
							finish();
						} else {
							showToast(result.message);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		// The row position indexes orderList directly, and only the product id is passed to the
		// detail screen.
		b.putString("productId", orderList.get(position).productId);
		CommonUtil.skip(this, ComDetalsActivity.class, b);
	}
}
