/*
 * Shows a popup list of cart groups, each a row with its products in a grid and a pay total, and
 * turns a checkout tap into an order-confirm request. Each row reads its total and product list
 * from `ownOrNotOwn`: "自营" uses the own fields and "非自营" the non-own ones. A grid cell tap opens
 * that product's detail screen. A checkout tap sends the group's "y" or "n" flag to the server
 * through the hosting `MainActivity`. On success it opens the order-confirm screen and closes the
 * popup.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.main.activity.ConfirmOrderActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.bean.OwnBean;
import com.brameria.aznature.main.response.ConfirmOrderResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PopListViewAdapter extends MyBaseAdapter<OwnBean> implements View.OnClickListener {
	/**
	 * Closed only after a successful order-confirm reply has started the next screen.
	 */
	private PopupWindow popupWindow;

	public PopListViewAdapter(Context context, PopupWindow popupWindow) {
		super(context);
		this.popupWindow = popupWindow;

	}

	/**
	 * Reuses recycled row views through the holder kept in the view tag. Each bind builds a fresh
	 * grid adapter and a fresh cell listener, so a recycled row never keeps another row's
	 * products.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_listview_pop, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final OwnBean item = getItem(position);
		final PopGridViewAdapter gViewAdapter = new PopGridViewAdapter(context);
		// Example: a "自营" item with ownTotal 12.5 shows "￥" followed by the two-decimal text of
		// "12.5", and its grid lists productsOwn.
		if ("自营".equals(item.ownOrNotOwn)) {
			holder.sumPay.setText("￥" + StringUtil.formatTwoDecimals(item.ownTotal + ""));
			gViewAdapter.setItemList(item.productsOwn);
		} else if ("非自营".equals(item.ownOrNotOwn)) {
			holder.sumPay.setText("￥" + StringUtil.formatTwoDecimals(item.notOwnTotal + ""));
			gViewAdapter.setItemList(item.productsNotOwn);
		}
		holder.gridview.setAdapter(gViewAdapter);
		holder.own.setText(item.ownOrNotOwn);
		// Every checkout button shares this adapter as listener, so the row position is kept in
		// the button tag for onClick to read back.
		holder.checkout.setOnClickListener(this);
		holder.checkout.setTag(position);

		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int cellPosition, long arg3) {
				Bundle bun = new Bundle();
				if ("自营".equals(item.ownOrNotOwn)) {
					// cellPosition indexes the same list that was handed to gViewAdapter for this row.
					bun.putString("productId", item.productsOwn.get(cellPosition).productId);
				} else if ("非自营".equals(item.ownOrNotOwn)) {
					bun.putString("productId", item.productsNotOwn.get(cellPosition).productId);

				}
				CommonUtil.skip(context, ComDetalsActivity.class, bun);
			}
		});
		return view;
	}

	/**
	 * Only the checkout button id is handled. The row index comes from the tag set in getView.
	 */
	@Override
	public void onClick(View v) {
		int i = -1;
		if (v.getTag() != null) {
			i = (Integer) v.getTag();
		}
		switch (v.getId()) {

		case R.id.tv_checkout_pop:
			// Any value other than "自营" sends "n", not only "非自营".
			if ("自营".equals(getItem(i).ownOrNotOwn)) {
				loadData(i, "y");
			} else {
				loadData(i, "n");
			}
			break;
		}
	}

	class ViewHolder {
		@ViewInject(R.id.gv_pop_cart)
		MyGridView gridview;
		@ViewInject(R.id.tv_checkout_pop)
		TextView checkout;
		@ViewInject(R.id.tv_own_pop)
		TextView own;
		@ViewInject(R.id.tv_sum_pay_pop)
		TextView sumPay;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

	/**
	 * Returns without any message when the device has no network or the user is not logged in. The
	 * context must be a `MainActivity`, because every dialog, toast and request goes through that
	 * cast.
	 */
	private void loadData(final int position, final String isOwn) {
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			return;
		}
		if (!SettingUtil.getInstance(context).getLoginState()) {
			return;
		}
		((MainActivity) context).showProgressDialog();
		// The account id comes from the stored settings, and isOwn is the "y"/"n" flag chosen in
		// onClick.
		Request request = RequestMaker.getInstance().ConfirmOrderRequest(SettingUtil.getInstance(context).getString("accountId"), isOwn);

		((MainActivity) context).getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<ConfirmOrderResponse>() {

			@Override
			public void onComplete(ConfirmOrderResponse result, String resultString) {
				((MainActivity) context).dismissProgressDialog();
				if (result != null) {
					// The reply's own result flag decides between moving on and showing the
					// server's message.
					if (result.result) {
						OwnBean item = getItem(position);
						Bundle bun = new Bundle();
						bun.putString("orderTag", "money");
						// "isown" is added only when the matching product list is non-empty;
						// otherwise the bundle carries just "orderTag".
						if ("自营".equals(item.ownOrNotOwn) && item.productsOwn != null && item.productsOwn.size() > 0) {
							bun.putString("isown", "y");

						} else if ("非自营".equals(getItem(position).ownOrNotOwn) && item.productsNotOwn != null && item.productsNotOwn.size() > 0) {
							bun.putString("isown", "n");

						}
						CommonUtil.skip(context, ConfirmOrderActivity.class, bun);
						popupWindow.dismiss();
					} else {

						((MainActivity) context).showToast(result.message);
					}
				} else {
					((MainActivity) context).showToast(((MainActivity) context).getString(R.string.server_error));
				}
			}
		});

	}

}
