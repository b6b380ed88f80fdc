package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.ScreenTestBase;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;
import com.brameria.aznature.main.activity.OrderInfoActivity;
import com.brameria.aznature.main.adapter.MyOrderAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;

public abstract class OrderJobsBase extends ScreenTestBase {

	/** Cart and order jobs change the seed's cart and orders: each test gets a fresh server. */
	@Before
	@Override
	public void freshProcess() throws Exception {
		stopServer();
		super.freshProcess();
	}

	/** Logs in and opens MainActivity on the given tab. */
	static MainActivity mainOnTab(String telephone, int tab) {
		return mainOnTab(loginAs(telephone), tab);
	}

	/** The ListView inside a pull list. */
	static ListView listView(Activity a, int id) {
		return a.<PullToRefreshListView>findViewById(id).getRefreshableView();
	}

	static MyOrderAdapter orders(Activity a, int id) {
		return (MyOrderAdapter) rows(a, id);
	}

	/** The order list that the logged-in user's Mine tab opens for the title, once it shows n orders. */
	static OrderFormActivity orderList(String title, int n) {
		int entry = title.equals("我的订单") ? R.id.rl_my_order_form : title.equals("待付款") ? R.id.ll_waitpayment
				: title.equals("待收货") ? R.id.ll_wait_goods : R.id.ll_wait_evaluation;
		OrderFormActivity a = go(mainOnTab(new Intent(), 3), entry, OrderFormActivity.class);
		waitFor(() -> count(a, R.id.listview_order_form) == n);
		return a;
	}

	static int position(Activity a, String orderId) {
		MyOrderAdapter adapter = orders(a, R.id.listview_order_form);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (orderId.equals(adapter.getItem(i).orderId)) {
				return i;
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	/** The order's row as the list shows it. */
	static View row(Activity a, String orderId) {
		return row(a, R.id.listview_order_form, position(a, orderId));
	}

	/** Taps the order's row and builds the order detail it opens. */
	static OrderInfoActivity detail(OrderFormActivity list, String orderId) {
		resetTapGuard();
		listView(list, R.id.listview_order_form).performItemClick(null, position(list, orderId) + 1, 0);
		OrderInfoActivity info = opened(list, OrderInfoActivity.class);
		assertEquals(orderId, text(info, R.id.tv_orderid_info));
		return info;
	}

	static String orderStatus(String orderId) {
		JSONObject o = find(server.state.orders, "orderId", orderId);
		return o == null ? null : o.getString("status");
	}
}
