/*
 * Drives the order screens of account 13800000001 against the server's seeded orders, and checks
 * both what the screens show and what the server's state holds afterward. Each test reaches a list
 * through orderList, which taps the Mine tab entry for a title and waits for an exact row count.
 * It then uses detail, which taps an order's row and returns the order detail screen it opened.
 * Edits to server.state are made inside synchronized blocks on that object. The server status
 * codes "1" to "5" decide which row buttons and which detail bottom bar the screens show.
 */
package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.EvaluationActivity;
import com.brameria.aznature.main.activity.LogisticsActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.OrderCancelActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;
import com.brameria.aznature.main.activity.OrderInfoActivity;
import com.brameria.aznature.main.activity.PayActivity;
import com.brameria.aznature.main.bean.OrderBean;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Order lists, the order detail by status, and paying an unpaid order. */
public class OrdersTest extends OrderJobsBase {

	/**
	 * Both pay paths must reach the same pay screen: payTag "2", the price, subject and trade
	 * number of order 1001, and, after the pay button is tapped, a status text saying the order is
	 * still unpaid.
	 */
	private static void assertPayScreenShowsOrder1001(PayActivity pay) {
		assertEquals("2", pay.getIntent().getStringExtra("payTag"));
		View screen = pay.getWindow().getDecorView();
		// The price is filled in after the screen opens, so it is polled for; once it shows, the
		// subject and trade number are checked without waiting.
		waitFor(() -> "￥68.10".equals(text(screen, R.id.tv_price_pay)));
		assertEquals("烟台红富士苹果 3kg等2件商品", text(screen, R.id.tv_subject_pay));
		assertEquals("AZ1001", text(screen, R.id.tv_tradeno_pay));
		tap(pay.findViewById(R.id.btn_pay));
		assertEquals("未支付，订单仍为待付款", text(screen, R.id.tv_status_pay));
		// Tapping pay leaves the server's status for 1001 at "1", matching the unpaid text above.
		assertEquals("1", orderStatus("1001"));
	}

	@Test
	public void mineTabOpensTheOrderListsWhichPageAndOpenTheDetail() {
		loginAs("13800000001");
		synchronized (server.state) {
			// Adds a copy of order 1009 under id 1099 so the account has 11 orders: the first page
			// shows 10, and the pull up below must fetch the 11th. The lock keeps this edit from
			// interleaving with the server's handling of requests.
			server.state.orders.add(((JSONObject) find(server.state.orders, "orderId", "1009").clone()).fluentPut("orderId", "1099"));
		}
		OrderFormActivity all = orderList("我的订单", 10);
		all.onPullUpToRefresh(null);
		waitFor(() -> count(all, R.id.listview_order_form) == 11);
		// A pull down reloads only the first page, so the count drops back from 11 to 10 rather
		// than growing.
		all.onPullDownToRefresh(null);
		waitFor(() -> count(all, R.id.listview_order_form) == 10);

		tapTopRight(all.findViewById(R.id.mCommonTopBar_order_form));
		// The top bar's right button opens the cancelled-orders screen, whose only seeded order is
		// 1008.
		OrderCancelActivity cancelled = opened(all, OrderCancelActivity.class);
		waitFor(() -> count(cancelled, R.id.listview_order_cancel) == 1);
		assertEquals("1008", orders(cancelled, R.id.listview_order_cancel).getItem(0).orderId);
		resetTapGuard();
		// Position 1 is the first order, because the pull list's ListView holds a header at
		// position 0; detail adds 1 to the adapter position for the same reason.
		listView(cancelled, R.id.listview_order_cancel).performItemClick(null, 1, 0);
		assertEquals("1008", ((OrderBean) opened(cancelled, OrderInfoActivity.class).getIntent()
				.getSerializableExtra("orderBean")).orderId);

		// After the round trip through the cancelled screen, a row of the full list still opens
		// the detail of its own order.
		detail(all, "1003");
	}

	@Test
	public void orderListsSettleWithTheServerDownOrOffline() {
		loginAs("13800000001");
		OrderFormActivity all = orderList("我的订单", 10);
		tapTopRight(all.findViewById(R.id.mCommonTopBar_order_form));
		OrderCancelActivity cancelled = opened(all, OrderCancelActivity.class);
		waitFor(() -> count(cancelled, R.id.listview_order_cancel) == 1);
		// Both lists were loaded while the server was up; pullDownAndSettle then runs once with
		// the server stopped and once offline.
		stopServer();
		returnTo(all);
		returnTo(cancelled);
		pullDownAndSettle(all, R.id.listview_order_form, cancelled, R.id.listview_order_cancel);
		offline();
		pullDownAndSettle(all, R.id.listview_order_form, cancelled, R.id.listview_order_cancel);
	}

	@Test
	public void unpaidOrderIsPaidFromItsRowAndFromItsDetailAndStaysUnpaid() {
		loginAs("13800000001");
		// The 待付款 list of this account holds exactly one order, 1001.
		OrderFormActivity unpaid = orderList("待付款", 1);
		tap(row(unpaid, "1001").findViewById(R.id.btn_payment_orderform));
		assertPayScreenShowsOrder1001(opened(unpaid, PayActivity.class));

		OrderInfoActivity info = detail(unpaid, "1001");
		tap(info.findViewById(R.id.btn_payment_order_info));
		assertPayScreenShowsOrder1001(opened(info, PayActivity.class));
	}

	@Test
	public void rowsAndTheDetailShowTheButtonsOfTheOrdersStatus() {
		loginAs("13800000001");
		OrderFormActivity all = orderList("我的订单", 10);
		int pay = R.id.btn_payment_orderform, logistics = R.id.btn_logistics_orderform, receive = R.id.btn_receive_orderform,
				evaluate = R.id.btn_evaluation_orderform, delete = R.id.btn_dele_orderform, again = R.id.btn_buy_again_orderform;
		// Each status maps to the only buttons its row may show, and every other button must be
		// hidden. For example, a status "2" row shows logistics and receive, so pay, evaluate,
		// delete and buy-again must not be visible.
		Map<String, List<Integer>> shownByStatus = Map.of("1", List.of(pay), "2", List.of(logistics, receive),
				"3", List.of(evaluate, logistics), "4", List.of(delete, again), "5", List.of(logistics, again));
		for (OrderBean order : orders(all, R.id.listview_order_form).getItemList()) {
			View row = row(all, order.orderId);
			for (int button : List.of(pay, logistics, receive, evaluate, delete, again)) {
				assertEquals("order " + order.orderId, shownByStatus.get(order.status).contains(button),
						row.findViewById(button).getVisibility() == View.VISIBLE);
			}
		}

		// Each entry gives an order id, the status label its detail shows, and the one bottom bar
		// that detail must show; 1008 and 1009 share the same bar.
		Object[][] details = { { "1001", "待付款", R.id.rl_wait_payment_bottom }, { "1006", "已发货", R.id.rl_receive_bottom },
				{ "1007", "待评价", R.id.rl_evaluation_bottom }, { "1008", "交易失败", R.id.rl_cancel_bottom },
				{ "1009", "交易成功", R.id.rl_cancel_bottom } };
		int[] bars = { R.id.rl_wait_payment_bottom, R.id.rl_receive_bottom, R.id.rl_evaluation_bottom, R.id.rl_cancel_bottom };
		for (Object[] d : details) {
			OrderInfoActivity info = detail(all, (String) d[0]);
			assertEquals(d[1], text(info, R.id.tv_status_order_info));
			for (int bar : bars) {
				// For each detail, exactly the listed bar is visible and the other three are not.
				assertEquals(d[0] + " bar", bar == (int) d[2], info.findViewById(bar).getVisibility() == View.VISIBLE);
			}
		}
		// Order 1010's detail shows a score label in place of the product label and hides the fee
		// row.
		View score = detail(all, "1010").getWindow().getDecorView();
		assertEquals("消费积分:", text(score, R.id.tv_product_or_score));
		assertEquals(View.GONE, score.findViewById(R.id.rl_fee_orderinfo).getVisibility());

		synchronized (server.state) {
			// After 1007 is moved to status "5", the 待评价 list is expected to open with no orders
			// and show its empty view.
			find(server.state.orders, "orderId", "1007").put("status", "5");
		}
		OrderFormActivity toReview = orderList("待评价", 0);
		assertEquals(View.VISIBLE, toReview.findViewById(R.id.ll_emptyview_order).getVisibility());
		tap(toReview.findViewById(R.id.btn_go_shopping));
		// The go-shopping button returns to MainActivity on fragmentType 0.
		assertEquals(0, opened(toReview, MainActivity.class).fragmentType);
	}

	@Test
	public void detailCancelsReceivesShowsLogisticsDeletesAndBuysAgain() {
		loginAs("13800000001");
		OrderFormActivity all = orderList("我的订单", 10);

		OrderInfoActivity unpaid = detail(all, "1001");
		tap(unpaid.findViewById(R.id.btn_cancel_order_info));
		confirm("确定取消订单?");
		// The detail closes itself once the cancel request is done, and the server then holds
		// status "4" for 1001.
		waitFor(unpaid::isFinishing);
		assertEquals("4", orderStatus("1001"));

		OrderInfoActivity shipped = detail(all, "1006");
		tap(shipped.findViewById(R.id.btn_logistics_order_info));
		assertEquals("1006", ((OrderBean) opened(shipped, LogisticsActivity.class).getIntent()
				.getSerializableExtra("orderBean")).orderId);
		// Confirming receipt opens the evaluation screen for the same order, closes the detail and
		// moves 1006 to status "3".
		tap(shipped.findViewById(R.id.btn_receive_order_info));
		confirm("请您收到货后点击\"确定\",否则可能钱货两空!");
		EvaluationActivity evaluation = opened(shipped, EvaluationActivity.class);
		assertEquals("1006", ((OrderBean) evaluation.getIntent().getSerializableExtra("orderBean")).orderId);
		waitFor(shipped::isFinishing);
		assertEquals("3", orderStatus("1006"));

		OrderInfoActivity cancelled = detail(all, "1008");
		tap(cancelled.findViewById(R.id.btn_dele_order_info));
		confirm("确定删除订单?");
		waitFor(cancelled::isFinishing);
		// A deleted order is gone from the server, so its status lookup returns null.
		assertNull(orderStatus("1008"));

		OrderInfoActivity done = detail(all, "1009");
		tap(done.findViewById(R.id.btn_buy_again_order_info));
		confirm("再次购买商品?");
		waitFor(done::isFinishing);
		MainActivity main = opened(done, MainActivity.class);
		// Buying again opens MainActivity on fragmentType 2, and the test waits until the cart
		// list's adapter reports 7 entries.
		assertEquals(2, main.fragmentType);
		ListView cart = main.findViewById(R.id.listView_goods_fragment_car);
		waitFor(() -> cart.getAdapter().getCount() == 7);
		assertTrue(cart.isShown());
	}
}
