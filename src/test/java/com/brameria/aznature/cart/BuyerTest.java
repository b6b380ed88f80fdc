/*
 * Drives the buyer screen against the shop server. Each test logs in as the buyer account
 * 13800000003 and opens BuyerActivity with the intent that login returned. It then checks the
 * order list by its order ids, read from the adapter, so a check covers both which orders are
 * shown and their order. The buyer field must be set before any helper runs. The shipping test
 * follows one change in three places: the buyer's list, the server's order, and the customer's
 * order detail after logging out and back in as 13800000001.
 */
package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.BuyerActivity;
import com.brameria.aznature.main.activity.LogisticsActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.OrderInfoActivity;
import com.brameria.aznature.main.adapter.BuyerOrderAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The buyer screen: orders to ship by period, search, shipping, log out. */
public class BuyerTest extends OrderJobsBase {

	/**
	 * Set at the start of each test; every helper below reads it instead of taking the activity as
	 * an argument.
	 */
	private BuyerActivity buyer;

	/**
	 * The cast lets getItem return order beans, so ids come from the data rather than from drawn
	 * rows.
	 */
	private BuyerOrderAdapter orders() {
		return (BuyerOrderAdapter) rows(buyer, R.id.listview_order_buyer);
	}

	/**
	 * orders() is looked up on every call, so the ids come from whatever adapter the list holds at
	 * that moment.
	 */
	private List<String> orderIds() {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < orders().getCount(); i++) {
			ids.add(orders().getItem(i).orderId);
		}
		return ids;
	}

	/**
	 * Passes only on an exact match, order included; for example, after the search only the single
	 * id "1011" matches. A list that never gets there fails when waitFor times out.
	 */
	private void waitForOrders(String... ids) {
		waitFor(() -> orderIds().equals(List.of(ids)));
	}

	private View orderRow(int i) {
		return row(buyer, R.id.listview_order_buyer, i);
	}

	/** Types into the_awb_dialog and presses its right button. */
	private static void answer(String title, String text) {
		// The title is checked before typing, so the text goes into the dialog this step opened
		// and not an older one.
		assertEquals(title, dialogText(R.id.tv_title_awb));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_awb)).setText(text);
		tapDialog(R.id.tv_right_awb);
	}

	private void period(int i) {
		ListView periods = buyer.findViewById(R.id.listliew_buyer);
		// Row i is passed as the view, the position and the id. getChildAt only sees drawn rows,
		// so the period row must be laid out.
		periods.performItemClick(periods.getChildAt(i), i, i);
	}

	private int periodColour(int i) {
		// The chosen period is told apart only by its text colour, which is compared with
		// R.color.red_category.
		return ((TextView) buyer.<ListView>findViewById(R.id.listliew_buyer).getChildAt(i)).getCurrentTextColor();
	}

	@Test
	public void buyerListsOrdersToShipByPeriodAndSearch() {
		buyer = open(BuyerActivity.class, loginAs("13800000003"));
		waitForOrders("1002", "1011", "1006");
		int red = buyer.getResources().getColor(R.color.red_category);
		assertEquals(red, periodColour(0));
		period(1);
		// Each wider period keeps the earlier orders and adds one at the end: 1003, then 1004,
		// then 1005.
		waitForOrders("1002", "1011", "1006", "1003");
		assertEquals(red, periodColour(1));
		// Choosing a period takes the red away from the one chosen before.
		assertFalse(red == periodColour(0));
		period(2);
		waitForOrders("1002", "1011", "1006", "1003", "1004");
		period(3);
		waitForOrders("1002", "1011", "1006", "1003", "1004", "1005");
		assertEquals("一月之内", text(buyer, R.id.tv_gvtittle_buyer));

		tap(buyer.findViewById(R.id.ll_search_buyer));
		answer("输入订单号", "1011");
		waitForOrders("1011");
		assertEquals("陈新", text(orderRow(0), R.id.tv_receice_buyer));
		offline();
		pullDown(buyer, R.id.listview_order_buyer);
		assertSettled(buyer, R.id.listview_order_buyer);
	}

	@Test
	public void buyerShipsAnOrderWhichTheCustomerSeesAndLogsOut() {
		buyer = open(BuyerActivity.class, loginAs("13800000003"));
		waitForOrders("1002", "1011", "1006");
		assertEquals("已发货", text(orderRow(2), R.id.tv_status_buyer));
		assertEquals("待发货", text(orderRow(0), R.id.tv_status_buyer));
		tap(orderRow(0).findViewById(R.id.tv_confirm_deliver_goods));
		answer("输入运单号", "YT0001");
		waitFor(() -> orders().getCount() == 3 && "已发货".equals(text(orderRow(0), R.id.tv_status_buyer)));
		assertEquals("YT0001", find(server.state.orders, "orderId", "1002").getString("expressNo"));
		// After shipping, the row's ship button has no click listener, so the order cannot be
		// shipped twice.
		assertFalse(orderRow(0).findViewById(R.id.tv_confirm_deliver_goods).hasOnClickListeners());

		// Logging out clears the login state and accountId, and opens MainActivity on fragment
		// type 3 with the logged-out header shown.
		tapTopRight(buyer);
		confirm("确定退出登录？");
		assertTrue(buyer.isFinishing());
		assertFalse(settings().getLoginState());
		assertEquals("", settings().getString("accountId"));
		MainActivity main = opened(buyer, MainActivity.class);
		assertEquals(3, main.fragmentType);
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_head_login_not).getVisibility());

		loginAs("13800000001");
		// The customer's 待收货 list, five orders long, now shows 1002 as shipped, and its logistics
		// screen shows the tracking number the buyer typed.
		OrderInfoActivity detail = detail(orderList("待收货", 5), "1002");
		assertEquals("已发货", text(detail, R.id.tv_status_order_info));
		tap(detail.findViewById(R.id.btn_logistics_order_info));
		assertEquals("YT0001", text(opened(detail, LogisticsActivity.class), R.id.num_logistics_info));
	}
}
