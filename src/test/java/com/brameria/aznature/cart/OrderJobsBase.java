package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;
import com.brameria.aznature.main.activity.OrderInfoActivity;
import com.brameria.aznature.main.adapter.MyOrderAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopstub.ShopState;

/** Cart and order jobs change the seed's cart and orders: each test gets a fresh server. */
public abstract class OrderJobsBase extends ShopTestBase {

	@Before
	public void freshServer() throws Exception {
		stopServer();
		freshProcess();
	}

	/** Logs in and opens MainActivity on the given tab. */
	static MainActivity mainOnTab(String telephone, int tab) {
		Intent main = loginAs(telephone).putExtra("fragmentType", tab);
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Builds the screen the activity started, after checking which one it is. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	static void tapRightText(View topBar) {
		tap(topBar.findViewById(R.id.ll_right_txt));
	}

	/** Checks the latest dialog's question and presses its 确定 (right) button. */
	static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		tap(dialog.findViewById(R.id.tv_right));
	}

	static ListView rows(Activity a, int id) {
		return a.<PullToRefreshListView>findViewById(id).getRefreshableView();
	}

	static MyOrderAdapter adapter(ListView rows) {
		return (MyOrderAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
	}

	/** The order list of the title (as MineFragment opens it), once it shows n orders. */
	static OrderFormActivity orderList(String title, int n) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderFormActivity.class).putExtra("title", title);
		OrderFormActivity a = Robolectric.buildActivity(OrderFormActivity.class, i).setup().get();
		waitFor(() -> adapter(rows(a, R.id.listview_order_form)).getCount() == n);
		return a;
	}

	static int position(ListView rows, String orderId) {
		MyOrderAdapter adapter = adapter(rows);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (orderId.equals(adapter.getItem(i).orderId)) {
				return i;
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	/** The order's row as the list shows it. */
	static View row(Activity a, String orderId) {
		ListView rows = rows(a, R.id.listview_order_form);
		return adapter(rows).getView(position(rows, orderId), null, rows);
	}

	/** Taps the order's row and builds the order detail it opens. */
	static OrderInfoActivity detail(OrderFormActivity list, String orderId) {
		ListView rows = rows(list, R.id.listview_order_form);
		resetTapGuard();
		rows.performItemClick(null, position(rows, orderId) + 1, 0);
		OrderInfoActivity info = opened(list, OrderInfoActivity.class);
		assertEquals(orderId, text(info.getWindow().getDecorView(), R.id.tv_orderid_info));
		return info;
	}

	/** The server's entry of the list whose key has the value, or null. */
	static JSONObject serverFind(List<JSONObject> list, String key, String value) {
		synchronized (server.state) {
			return ShopState.find(list, key, value);
		}
	}

	static String orderStatus(String orderId) {
		JSONObject o = serverFind(server.state.orders, "orderId", orderId);
		return o == null ? null : o.getString("status");
	}
}
