/*
 * Shows the order confirmation screen in one of two modes, picked from the intent extra
 * "orderTag": "money" means cash checkout, and any other value means a points exchange. In cash
 * mode, onResume asks the server for the cart items, address and freight and computes the totals.
 * In points mode, it builds a one-item list from the passed ScoreRecordBean and fetches the
 * address list to pick the default. The network callbacks fill shared fields (addressBean,
 * addressID, fee, ptotal), and the submit path reads them after a confirmation dialog. A cash
 * order then opens PayActivity, and a points exchange opens OrderFormActivity.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.brameria.aznature.login.activity.CertificationActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.ConfirmOrderAdapter;
import com.brameria.aznature.main.bean.AddressBean;
import com.brameria.aznature.main.bean.PayBean;
import com.brameria.aznature.main.bean.ProductBean;
import com.brameria.aznature.main.bean.ScoreRecordBean;
import com.brameria.aznature.main.response.AddressResponse;
import com.brameria.aznature.main.response.ConfirmOrderResponse;
import com.brameria.aznature.main.response.PayResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.OrderItemListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 * 
 */
public class ConfirmOrderActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.mCommonTopBar_confirm_order)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_confirm_order)
	private OrderItemListView listView;
	@ViewInject(R.id.rl_address_confirm_order)
	private RelativeLayout rlAddress;
	@ViewInject(R.id.name_adress)
	private TextView name;
	@ViewInject(R.id.telephone_adress)
	private TextView telephone;
	@ViewInject(R.id.tv_adress_confirm_order)
	private TextView address;
	@ViewInject(R.id.tv_submit_orders)
	private TextView submitOrder;
	@ViewInject(R.id.price_confirm_order)
	private TextView totalPrice;
	@ViewInject(R.id.rl_no_address)
	private RelativeLayout rlNoAddress;
	@ViewInject(R.id.edittext_confirm)
	private EditText etBuyerMessage;
	@ViewInject(R.id.img_clear_confirm)
	private ImageView imgClear;
	@ViewInject(R.id.tv_labelpay_confirm)
	private TextView tvLabel;
	@ViewInject(R.id.fl_buyermessage)
	private FrameLayout flBuyermessage;

	/**
	 * The adapter gets productList once in initView. Later code refills that same list in place
	 * and then calls notifyDataSetChanged instead of handing over a new list.
	 */
	private ConfirmOrderAdapter confirmOrderAdapter;
	/**
	 * The chosen shipping address. Null means none, and onClickEvent then refuses to submit.
	 */
	private AddressBean addressBean;
	private List<ProductBean> productList = new ArrayList<ProductBean>();
	/**
	 * Copied from addressBean whenever an address is shown. The points exchange sends it, and the
	 * confirm dialog skips that exchange while it is null.
	 */
	private String addressID;
	// 用于积分兑换的bean
	private ScoreRecordBean scoreProduct;
	// 判断积分兑换还是现金结算
	private boolean isCostMoney;
	/**
	 * buyerMessage follows the message field on each change. isownString comes from the "isown"
	 * extra in cash mode only and is sent with both the confirm and submit requests.
	 */
	private String buyerMessage, isownString;

	/**
	 * Both are set only by the loadData response and sent unchanged by submitOrdersCostMoney, so
	 * cash submission needs loadData to have completed.
	 */
	private String fee, ptotal; // 运费 总计
	@ViewInject(R.id.tv_sum_pay)
	private TextView tv_sum_pay; // 商品总额
	@ViewInject(R.id.tv_fee)
	private TextView tv_fee; // 运费
	@ViewInject(R.id.rl_fee)
	private RelativeLayout rl_fee;

	@ViewInject(R.id.tv_label_sum_pay)
	private TextView tv_label_sum_pay;
	@ViewInject(R.id.tv_label_fee)
	private TextView tv_label_fee;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_confirm_order);
		// Injection must come after setContentView because it looks the views up in the inflated
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// isCostMoney() also sets labels and visibilities, so it depends on the injected views. It
		// runs here, before initView and onResume use the mode.
		isCostMoney = isCostMoney();

		mCommonTopBar.setTitle("确认订单");
		mCommonTopBar.setRightVisibility(false, false);
		rlAddress.setOnClickListener(this);
		submitOrder.setOnClickListener(this);
		rlNoAddress.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		etBuyerMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Kept in a field so submission reads the latest text. The clear icon is visible
				// only while the text is non-empty.
				buyerMessage = s.toString();
				if (StringUtil.isNotEmpty(s.toString())) {
					imgClear.setVisibility(View.VISIBLE);
				} else {
					imgClear.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		imgClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged, which resets buyerMessage and hides the
				// clear icon.
				if (StringUtil.isNotEmpty(etBuyerMessage.getText().toString())) {
					etBuyerMessage.setText("");
				}

			}
		});
	}

	/**
	 * 判断是积分兑换还是现金结算
	 */
	private boolean isCostMoney() {

		boolean isCost = false;
		Bundle bundle = getIntent().getExtras();
		String orderTag = bundle.getString("orderTag");
		// Any tag other than "money", including a missing one, selects points mode.
		if ("money".equals(orderTag)) {// 真实支付
			isCost = true;
			isownString = bundle.getString("isown");
			tv_label_sum_pay.setText("商品总额:");
			tvLabel.setText("实付款:");

			tv_label_fee.setText("运费:");
			flBuyermessage.setVisibility(View.VISIBLE);
			rl_fee.setVisibility(View.VISIBLE);
		} else {

			tv_label_sum_pay.setText("所需积分:");
			tvLabel.setText("消费积分:");
			flBuyermessage.setVisibility(View.GONE);
			rl_fee.setVisibility(View.GONE);
			// Points mode depends on this extra, because onResume reads its fields directly.
			scoreProduct = (ScoreRecordBean) bundle.getSerializable("scoreProduct");

			isCost = false;
		}

		return isCost;
	}

	@Override
	public void initView() {
		confirmOrderAdapter = new ConfirmOrderAdapter(getApplicationContext());
		confirmOrderAdapter.setItemList(productList);
		listView.setAdapter(confirmOrderAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on the first display and again on each return, for example from
		// AddressActivity, so the address and list reload after the user edits addresses.
		if (isCostMoney) {
			loadData();
		} else {

			// Clearing first keeps repeated onResume calls from adding the points item again and
			// again.
			productList.clear();
			ProductBean pBean = new ProductBean();
			pBean.productId = scoreProduct.productId;
			pBean.buyCount = scoreProduct.buyCount;
			pBean.name = scoreProduct.name;
			pBean.score = scoreProduct.score;
			pBean.imgUrl = scoreProduct.smallPicturePath;
			pBean.isScoreProduct = true;
			productList.add(pBean);

			// The multiplication binds before the string concatenation, so the product of count
			// and points is shown, followed by the points suffix.
			totalPrice.setText(pBean.buyCount * pBean.score + "积分");
			tv_sum_pay.setText(pBean.buyCount * pBean.score + "积分");

			// The points path never calls the confirm-order request, so the address comes from the
			// separate address list instead.
			getDefaultAddress(true);

		}

	}

	private void loadData() {
		showProgressDialog();
		// Without network or login, no request is sent and the views keep their previous values.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)
				|| !SettingUtil.getInstance(getApplicationContext())
						.getLoginState()) {
			dismissProgressDialog();
			return;
		}
		showProgressDialog();
		Request request = RequestMaker.getInstance().ConfirmOrderRequest(
				SettingUtil.getInstance(this).getString("accountId"),isownString);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<ConfirmOrderResponse>() {

					@Override
					public void onComplete(ConfirmOrderResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.result) {

								// The address in the confirm response replaces any earlier one,
								// and a null address switches to the no-address row.
								addressBean = result.object.address;
								if (addressBean == null) {
									rlNoAddress.setVisibility(View.VISIBLE);
									rlAddress.setVisibility(View.GONE);
								} else {
									rlNoAddress.setVisibility(View.GONE);
									rlAddress.setVisibility(View.VISIBLE);
									name.setText(addressBean.receiveName);
									telephone.setText(addressBean.telephone);
									// The shown address is addressName directly followed by
									// pcadetail, with no separator.
									address.setText(addressBean.addressName
											+ addressBean.pcadetail);
									addressID = addressBean.addressId;
								}

								productList.clear();
								// loadData is only called from the cash branch of onResume, so
								// this branch is the one that runs.
								if (isCostMoney) {
									productList
											.addAll(result.object.cardItemList);

									// Sums count × current price per item. For example, one item
									// at 19.9 and two at 10 give 39.9, shown as "￥39.90".
									float paySum = 0;
									for (ProductBean pBean : productList) {
										paySum += pBean.buyCount
												* pBean.nowpricre;
									}
									tv_sum_pay.setText("￥" + StringUtil.formatTwoDecimals(paySum + ""));
									tv_fee.setText("￥" + result.object.fee);
									fee = result.object.fee;

									// fee comes back as a string and is parsed here, so a value
									// that is not numeric throws. For example, fee "10" with
									// paySum 39.8 gives ptotal "49.80".
									ptotal = StringUtil.formatTwoDecimals((Float.parseFloat(fee) + paySum)
											+ "");

									totalPrice.setText("￥" + ptotal);
								}

								// Needed because productList was refilled in place above.
								confirmOrderAdapter.notifyDataSetChanged();
							} else {
								showToast(result.message);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	/**
	 * Without network or login it returns before any progress dialog is shown.
	 */
	public void getDefaultAddress(final boolean isShowProgress) {

		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)
				|| !SettingUtil.getInstance(getApplicationContext())
						.getLoginState()) {
			return;
		}
		if (isShowProgress) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getAddressRequest(
				UserInfoDao.getInstance(getApplicationContext())
						.getUserInfo().accountId);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<AddressResponse>() {

			@Override
			public void onComplete(AddressResponse result, String resultString) {
				// The dialog is dismissed even when isShowProgress was false.
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {

						// The loop keeps the last entry marked "y". If no entry is marked,
						// addressBean keeps whatever value it had before.
						for (int i = 0; i < result.object.size(); i++) {
							if ("y".equals(result.object.get(i).isdefault)) {
								addressBean = result.object.get(i);
							}
						}
						if (addressBean == null) {
							rlNoAddress.setVisibility(View.VISIBLE);
							rlAddress.setVisibility(View.GONE);
						} else {
							rlNoAddress.setVisibility(View.GONE);
							rlAddress.setVisibility(View.VISIBLE);
							name.setText(addressBean.receiveName);
							telephone.setText(addressBean.telephone);
							address.setText(addressBean.addressName
									+ addressBean.pcadetail);
							addressID = addressBean.addressId;
						}
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_address_confirm_order: // 地址
			CommonUtil.skip(this, AddressActivity.class);
			break;
		case R.id.rl_no_address: // 无地址
			CommonUtil.skip(this, AddressActivity.class);
			break;
		case R.id.tv_submit_orders: // 提交订单
			// The checks run in order: an address is required first, then authStatus "y" from
			// settings. Otherwise CertificationActivity opens with the "isConfirmOrder" flag.
			if (addressBean == null) {
				showToast("请填写收货地址!");
			} else {
				if ("y".equals(SettingUtil.getInstance(this).getString(
						"authStatus"))) {
				
				showDialogSubmit();
				
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("isConfirmOrder", "confirmOrder");
					CommonUtil.skip(this, CertificationActivity.class, bundle);
					
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 提交订单-(积分兑换)
	 */

	private void submitOrdersCostScore(final boolean isShowProgress) {
		// Only network availability is checked here, not login state.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			return;
		}
		if (isShowProgress) {
			showProgressDialog();
		}
		// The request uses the fields of the original scoreProduct, not the ProductBean copy in
		// productList.
		Request request = RequestMaker.getInstance().scoreExchangeRequest(
				UserInfoDao.getInstance(getApplicationContext())
						.getUserInfo().accountId, scoreProduct.productId,
				scoreProduct.buyCount, addressID);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {
						// On success it opens the order list with a title and finishes, so Back
						// does not return to this screen.
						Bundle bundle = new Bundle();
						bundle.putString("title", "我的订单");
						CommonUtil.skip(ConfirmOrderActivity.this,
								OrderFormActivity.class, bundle);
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

	/**
	 * 提交订单(现金结算)
	 */

	private void submitOrdersCostMoney() {

		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)
				|| !SettingUtil.getInstance(getApplicationContext())
						.getLoginState()) {
			return;
		}

		showProgressDialog();

		// buyerMessage is still null if the user never typed in the message field.
		Request request = RequestMaker.getInstance().submitOrderRequest(
				UserInfoDao.getInstance(getApplicationContext())
						.getUserInfo().accountId, buyerMessage, fee, ptotal,
				isownString);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<PayResponse>() {

			@Override
			public void onComplete(PayResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {
						// The server's PayBean goes to PayActivity together with payTag "1".
						PayBean payBean = result.object;
						Bundle bundle = new Bundle();
						bundle.putString("payTag", "1");
						bundle.putSerializable("payBean", payBean);
						CommonUtil.skip(ConfirmOrderActivity.this,
								PayActivity.class, bundle);
						finish();
					} else {
						showToast(result.message);
						
						// A rejected cash order also closes this screen after the message, unlike
						// the points path.
						finish();
					}
				} else {
					// A null result keeps the screen open so the user can retry.
					showToast(getString(R.string.server_error));
				}
			}
		});

	}

	private void showDialogSubmit() {
		// Cancel only dismisses the dialog. Confirm dismisses it and then picks the cash or points
		// submission by isCostMoney.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) dialog.findViewById(R.id.tv_right);
		tv_title.setText("确认提交订单?");
		tv_left.setText("取消");
		tv_right.setText("确定");
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isCostMoney) {
					submitOrdersCostMoney();
				} else {
					// When no address ID has been set, confirming does nothing in points mode.
					if (!isCostMoney && addressID != null) {
						submitOrdersCostScore(false);
					}
				}

			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog window takes the full screen width and is centred.
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳到商品详情
		Bundle bundle = new Bundle();
		// position indexes productList, the same list the adapter displays.
		bundle.putString("productId", productList.get(position).productId);
		CommonUtil.skip(this, ComDetalsActivity.class, bundle);

	}
}
