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
import org.robolectric.RuntimeEnvironment;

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
		return open(MainActivity.class, loginAs(telephone).putExtra("fragmentType", tab));
	}

	/** The ListView inside a pull list. */
	static ListView listView(Activity a, int id) {
		return a.<PullToRefreshListView>findViewById(id).getRefreshableView();
	}

	static MyOrderAdapter orders(Activity a, int id) {
		return (MyOrderAdapter) rows(a, id);
	}

	/** The order list of the title (as MineFragment opens it), once it shows n orders. */
	static OrderFormActivity orderList(String title, int n) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderFormActivity.class).putExtra("title", title);
		OrderFormActivity a = open(OrderFormActivity.class, i);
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
