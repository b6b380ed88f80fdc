/*
 * Pay screen. Setup injects the views, fills the top bar, then either shows a PayBean taken from
 * the extras or fetches one for an unpaid order. The pay button passes the trade number, subject
 * and price to PayService and acts on its boolean answer.
 */
package com.brameria.aznature.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.bean.PayBean;
import com.brameria.aznature.main.response.PayResponse;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.standin.payment.PayService;

/**
 * 支付: shows what is paid and to whom, then pays through the payment service. payTag "1" brings
 * the PayBean of the order just made, "2" an unpaid order whose PayBean is fetched. Only the
 * payment service's answer counts; the order's status changes on the server alone.
 */
public class PayActivity extends BaseActivity {
	@ViewInject(R.id.mCommonTopBar_pay)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_subject_pay)
	private TextView tvSubject;
	@ViewInject(R.id.tv_tradeno_pay)
	private TextView tvTradeNo;
	@ViewInject(R.id.tv_price_pay)
	private TextView tvPrice;
	@ViewInject(R.id.tv_receiver_pay)
	private TextView tvReceiver;
	@ViewInject(R.id.tv_address_pay)
	private TextView tvAddress;
	@ViewInject(R.id.tv_status_pay)
	private TextView tvStatus;
	@ViewInject(R.id.btn_pay)
	private Button btnPay;
	private PayBean payBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pay);
		// Injection must follow setContentView and must come before dealLogicBeforeInitView, which
		// uses the injected top bar and button.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("支付");
		mCommonTopBar.setRightVisibility(false, false);
		btnPay.setOnClickListener(this);
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		// Any payTag other than "1", including a missing one, takes the fetch path and then needs
		// an orderBean extra.
		if ("1".equals(bundle.getString("payTag"))) {
			showPayInfo((PayBean) bundle.getSerializable("payBean"));
		} else {
			loadPayInfo(((OrderBean) bundle.getSerializable("orderBean")).orderId);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			pay();
			break;
		}
	}

	private void loadPayInfo(String orderId) {
		showProgressDialog();
		getNetWorkData(RequestMaker.getInstance().obtainPayInfoRequest(orderId),
				new HttpRequestAsyncTask.OnCompleteListener<PayResponse>() {
					@Override
					public void onComplete(PayResponse result, String resultString) {
						// The dialog is dismissed before every branch, so it never outlives the
						// request.
						dismissProgressDialog();
						// A null result means the network call or parsing failed. A reply whose
						// result is false carries the server's own message.
						if (result == null) {
							showToast(getString(R.string.server_error));
						} else if (result.result) {
							showPayInfo(result.object);
						} else {
							showToast(result.message);
						}
					}
				});
	}

	/**
	 * The pay button shows only once there is something to pay.
	 */
	private void showPayInfo(PayBean bean) {
		// The bean is kept for pay(); its trade number, subject and price are what PayService
		// receives.
		payBean = bean;
		tvSubject.setText(bean.WIDsubject);
		tvTradeNo.setText(bean.WIDout_trade_no);
		tvPrice.setText("￥" + bean.WIDprice);
		// The name and mobile are joined by a single space on one line.
		tvReceiver.setText(bean.WIDreceive_name + " " + bean.WIDreceive_mobile);
		tvAddress.setText(bean.WIDreceive_address);
		btnPay.setVisibility(View.VISIBLE);
	}

	private void pay() {
		// PayService's answer is used directly on this thread, and nothing here checks it with the
		// server.
		if (PayService.pay(payBean.WIDout_trade_no, payBean.WIDsubject, payBean.WIDprice)) {
			showToast("支付成功");
			// The screen closes only on success. On failure it stays open so the user can press
			// pay again.
			finish();
		} else {
			// Only the status text changes here; the order's state on the server is left as it is.
			tvStatus.setText("未支付，订单仍为待付款");
			showToast("支付未完成，订单仍为待付款");
		}
	}
}
