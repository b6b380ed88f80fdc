/*
 * Shows the buyer's order list, filtered by a time range chosen from a side list and optionally by
 * an order number typed into a search dialog, and offers logout from the top bar. Every query goes
 * through loadData, which appends the returned page to the orders list that the order adapter
 * displays. The time list, a pull-down and the search dialog each reset pageNum and clear orders
 * before asking for page 0, while a pull-up asks for the next page and appends it. typeString
 * carries the current range from one call to the next.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.main.adapter.BuyerLVAdapter;
import com.brameria.aznature.main.adapter.BuyerOrderAdapter;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.response.OrderResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 买家中心
 *
 */
public class BuyerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,CommonTopBar.OnClickRightTxtListener {

	/**
	 * Side list of the range labels in times; clicking a row sets the filter and moves the
	 * highlight.
	 */
	@ViewInject(R.id.listliew_buyer)
	private ListView lvTimes;

	@ViewInject(R.id.ll_search_buyer)
	private LinearLayout llSearch;

	@ViewInject(R.id.mCommonTopBar_buyer)
	private CommonTopBar mCommonTopBar;

	@ViewInject(R.id.tv_gvtittle_buyer)
	private TextView tvTitle;

	/**
	 * Pull-to-refresh list of orders; every loadData path ends its header or footer progress with
	 * onRefreshComplete.
	 */
	@ViewInject(R.id.listview_order_buyer)
	private PullToRefreshListView orderForm;

	private BuyerLVAdapter buyerLVAdapter;

	private BuyerOrderAdapter bOrderAdapter;
	/**
	 * Text views of the highlighted row and the just-clicked row in the time list; viewOld stays
	 * null until the first click.
	 */
	private TextView viewOld;
	private TextView viewNew;
	/**
	 * Range code sent with every query; searchByTime sets it from the row position, and the
	 * default "day" matches row 0, the row the adapter is built with.
	 */
	private String typeString = "day";
	/**
	 * Last text typed into the search dialog; as a field it outlives the dialog, so a later search
	 * without typing reuses it.
	 */
	private String orderId = "";
	/**
	 * Zero-based page index for the next request: reset to 0 for a fresh list and incremented by a
	 * pull-up.
	 */
	private int pageNum;
	private List<String> times = new ArrayList<String>();
	/**
	 * Rows of all loaded pages together; this list is handed to bOrderAdapter, so the code changes
	 * it and then calls notifyDataSetChanged.
	 */
	private List<OrderBean> orders = new ArrayList<OrderBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_buyer);
		// Fills the @ViewInject fields, which stay null until this runs, so it must come right
		// after setContentView and before any step that touches a view.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("订单列表");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setLeftImageToVisibility(false);
		mCommonTopBar.setRightText("注销");
		mCommonTopBar.setOnClickRightTxtListener(this);
		// Labels in the order searchByTime maps positions: 0 day, 1 third, 2 week, 3 month.
		times.add("当日订单");
		times.add("三日之内");
		times.add("一周之内");
		times.add("一月之内");
	}

	@Override
	public void initView() {
		buyerLVAdapter = new BuyerLVAdapter(this, times, 0);
		lvTimes.setAdapter(buyerLVAdapter);

		bOrderAdapter = new BuyerOrderAdapter(this);
		orderForm.setAdapter(bOrderAdapter);
		bOrderAdapter.setItemList(orders);

		orderForm.setMode(PullToRefreshBase.Mode.BOTH);
		orderForm.setOnRefreshListener(this);
		orderForm.setRefreshing();
	}

	@Override
	public void dealLogicAfterInitView() {
		lvTimes.setOnItemClickListener(this);
		llSearch.setOnClickListener(this);
		// First load: page 0 of the default range with no order number, with the blocking progress
		// dialog shown.
		loadData(true, "2", pageNum, "", typeString);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_search_buyer:
			showSearchDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * isShowProgress = show the blocking progress dialog. Pull gestures pass false because the list header
	 * already shows progress. Without a network device nothing is sent.
	 */
	private void loadData(boolean isShowProgress, String status, int page, String searchOrderId,
			String typeStr) {

		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}

			Request request = RequestMaker.getInstance().QueryOrderRequest("",
					status, page, searchOrderId, typeStr);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<OrderResponse>() {

				@Override
				public void onComplete(OrderResponse result,
						String resultString) {
					// The dialog and the pull header are both closed before the result is checked,
					// so neither stays up on failure; dismissing also runs when isShowProgress was
					// false.
					dismissProgressDialog();
					orderForm.onRefreshComplete();
					if (result != null) {

						if (result.orderPageBean != null) {

							// Appends rather than replaces, so callers wanting a fresh list clear
							// orders first; e.g. after page 0 and one pull-up, orders holds page
							// 0's records followed by page 1's.
							orders.addAll(result.orderPageBean.recordList);
							bOrderAdapter.notifyDataSetChanged();
						} else {
							// A response without orderPageBean gets a request-error toast,
							// separate from the server-error toast shown for a null result.
							showToast("请求错误！");
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});

		} else {
			// Offline, only the pull header is ended: no request, no dialog and no toast.
			orderForm.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes times directly, so the title shows the clicked range's label.
		tvTitle.setText(times.get(position));
		searchByTime(position);
		// Before the first highlight change, the old row is the adapter's selected row 0. After
		// that, setListTextColor keeps viewOld current.
		if (null == viewOld) {
			viewOld = buyerLVAdapter.getView(0);
		}
		// Compares the row's own text view, so clicking the highlighted row again leaves the
		// colours unchanged.
		viewNew = (TextView) view.findViewById(R.id.tv_item_categorglist);
		if (viewOld != viewNew) {
			setListTextColor(viewOld, viewNew);
		}
	}

	private void searchByTime(int position) {
		// Paging is reset and the list emptied before the request, so rows from the old range
		// never mix with the new ones.
		pageNum = 0;
		orders.clear();
		bOrderAdapter.notifyDataSetChanged();
		switch (position) {
		case 0:
			typeString = "day";
			break;
		case 1:
			typeString = "third";
			break;
		case 2:
			typeString = "week";
			break;
		case 3:
			typeString = "month";
			break;
		// An unknown position keeps the previous typeString, so the reload repeats the current
		// range.
		default:
			break;
		}
		loadData(true, "2", pageNum, "", typeString);
	}

	/**
	 * 切换时间列表中选中项的文字颜色和背景
	 * 
	 * @param viewOld
	 * @param viewNew
	 */
	private void setListTextColor(TextView viewOld, TextView viewNew) {
		viewOld.setTextColor(getResources().getColor(R.color.black_category));
		viewNew.setTextColor(getResources().getColor(R.color.red_category));
		viewNew.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.keep_left_red_line));
		viewOld.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.keep_tight_black_line));
		// The parameters shadow the fields, so this.viewNew is the field onItemClick just set;
		// copying it into this.viewOld makes it the row to un-highlight on the next click.
		this.viewOld = this.viewNew;
	}

	/**
	 * Reloads page 0 of the current range without the blocking dialog, through the same path as a
	 * pull-down.
	 */
	public void refresh() {
		onPullDownToRefresh(orderForm);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 0;
		orders.clear();
		bOrderAdapter.notifyDataSetChanged();
		loadData(false, "2", pageNum, "", typeString);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// E.g. with pageNum 0, a pull-up requests page 1 and its records are appended after the
		// rows already shown.
		pageNum++;
		loadData(false, "2", pageNum, "", typeString);
	}

	/**
	 * 注销
	 */
	@Override
	public void onClickRightTxt() {
		showExitDialog();
	}

	/**
	 * 显示退出登录提示框
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);
		title.setText("确定退出登录？");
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
				// 极光推送：清除别名
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						null);
				// 清除用户信息
				SettingUtil.getInstance(getApplicationContext()).clearData();
				// 设置为未登录
				SettingUtil.getInstance(getApplicationContext()).putLoginState(
						false);
				// 设置为未登录
				SoftApplication.softApplication.setLoginStatus(false);
				// 退出环信登录
				EMChatManager.getInstance().logout(new EMCallBack() {

					// The logout callbacks are empty, so the steps below run at once without
					// waiting for the chat logout to finish.
					public void onSuccess() {
					};

					public void onProgress(int progress, String status) {
					};

					public void onError(int code, String message) {
					};
				});
				// EventBus 通知 切换到home页
				EventBus.getDefault().post(true, "loginState");
				Bundle bundle = new Bundle();
				bundle.putInt("fragmentType", 3);
				// Goes back to MainActivity with fragmentType 3 in the bundle, and finish removes
				// this activity so Back does not return to it.
				CommonUtil.skip(BuyerActivity.this, MainActivity.class, bundle);
				finish();
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is centered and spans the full screen width.
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}

	/**
	 * 显示搜索提示框
	 */
	private void showSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.the_awb_dialog);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.et_awb);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left_awb);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right_awb);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title_awb);
		title.setText("输入订单号");
		left.setText("取消");
		right.setText("搜索");
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the text into the orderId field on every change; the search button reads
				// the field, not the edit text.
				orderId = editText.getText().toString();

			}
		});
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
				// A search restarts at page 0 with the current range plus the typed order number;
				// later pulls send an empty order number, so refreshing or paging drops the
				// filter.
				pageNum = 0;
				orders.clear();
				bOrderAdapter.notifyDataSetChanged();
				loadData(true, "2", pageNum, orderId, typeString);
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
}
