/*
 * Tests check-out from the cart. Pressing 结算 shows a popup that splits the ticked lines into a 自营
 * group and a 非自营 group, each with its sum and its own button. confirmScreen presses a group's
 * button and waits for the popup to close and for ConfirmOrderActivity to show a price. The first
 * test then changes the address, submits the order and reaches PayActivity, checking server.state
 * at each step. The second test walks the gates that stop a check-out: resuming while logged out,
 * certification, no address, and no ticked line. The main field is set by checkOut and is used
 * again for the later cart checks.
 */
package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.login.activity.CertificationActivity;
import com.brameria.aznature.main.activity.AddressActivity;
import com.brameria.aznature.main.activity.ConfirmOrderActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.PayActivity;
import com.brameria.aznature.main.bean.PayBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Check out: the popup's groups, the confirm screen, its gates, the order and the unpaid payment. */
public class CheckoutTest extends OrderJobsBase {

	/**
	 * Set by checkOut; confirmScreen and the last cart checks use it.
	 */
	private MainActivity main;

	/** Opens the cart of the account and presses 结算. */
	private void checkOut(String telephone) {
		main = mainOnTab(telephone, 2);
		ListView list = main.findViewById(R.id.listView_goods_fragment_car);
		// More than two entries means at least one line has loaded before 结算 is pressed.
		waitFor(() -> list.getAdapter().getCount() > 2);
		main.findViewById(R.id.rl_checkout).performClick();
	}

	private static PopupWindow popup() {
		// The most recent popup Robolectric recorded for the application, which here is the cart's
		// group popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Group i of the popup as its adapter shows it. */
	private static View group(int i) {
		ListView groups = popup().getContentView().findViewById(R.id.listview_pop_cart);
		// Builds the group's view from the adapter with no recycled view, so it works even if that
		// row is not drawn. The result is a fresh view, not the row on screen, but its button
		// still carries the adapter's listener.
		return groups.getAdapter().getView(i, null, groups);
	}

	/** Presses the group's button and builds the ConfirmOrderActivity it opens. */
	private ConfirmOrderActivity confirmScreen(int i) {
		tap(group(i).findViewById(R.id.tv_checkout_pop));
		waitFor(() -> !popup().isShowing());
		ConfirmOrderActivity c = opened(main, ConfirmOrderActivity.class);
		// The price gains its ￥ sign only once the order data has loaded, so the checks after this
		// see a filled screen.
		waitFor(() -> text(c, R.id.price_confirm_order).startsWith("￥"));
		return c;
	}

	/**
	 * Gives the product ids of the account's server lines in server order, joined by commas; for
	 * example "105,113,117" once checkout has removed 101.
	 */
	private static String cartOf(String accountId) {
		List<String> ids = new ArrayList<>();
		synchronized (server.state) {
			for (JSONObject l : server.state.cartLines) {
				if (accountId.equals(l.getString("accountId"))) {
					ids.add(l.getString("productId"));
				}
			}
		}
		return String.join(",", ids);
	}

	@Test
	public void checkoutOfTheOwnGroupMakesAnUnpaidOrderThatThePaymentLeavesUnpaid() {
		checkOut("13800000001");
		assertEquals(2, popup().getContentView().<ListView>findViewById(R.id.listview_pop_cart).getAdapter().getCount());
		View own = group(0), notOwn = group(1);
		assertEquals("自营", text(own, R.id.tv_own_pop));
		// The own group holds only the oranges: 2 × 49.90 = 99.80. The other group's 114.00 covers
		// two lines, as the grid count of 2 shows.
		assertEquals("￥99.80", text(own, R.id.tv_sum_pay_pop));
		assertEquals("非自营", text(notOwn, R.id.tv_own_pop));
		assertEquals("￥114.00", text(notOwn, R.id.tv_sum_pay_pop));
		assertEquals(2, notOwn.<GridView>findViewById(R.id.gv_pop_cart).getAdapter().getCount());

		ConfirmOrderActivity confirm = confirmScreen(0);
		// The own group opens the confirm screen with orderTag "money" and isown "y".
		assertEquals("money", confirm.getIntent().getStringExtra("orderTag"));
		assertEquals("y", confirm.getIntent().getStringExtra("isown"));
		View screen = confirm.getWindow().getDecorView();
		assertEquals("林小溪", text(screen, R.id.name_adress));
		assertEquals("浙江省杭州市西湖区文三路100号3幢201室", text(screen, R.id.tv_adress_confirm_order));
		assertEquals(1, confirm.<ListView>findViewById(R.id.listview_confirm_order).getAdapter().getCount());
		assertEquals("￥99.80", text(screen, R.id.tv_sum_pay));
		assertEquals("￥10.00", text(screen, R.id.tv_fee));
		// 99.80 for the goods plus a 10.00 fee gives 109.80.
		assertEquals("￥109.80", text(screen, R.id.price_confirm_order));

		// Another default address, chosen in the address list, is the checkout's on return.
		AddressActivity addresses = go(confirm, R.id.rl_address_confirm_order, AddressActivity.class);
		ListView addressList = addresses.findViewById(R.id.listview_Adress);
		waitFor(() -> addressList.getChildCount() > 2);
		// Ticks the default box of the third address, which the server knows as address 12.
		addressList.getChildAt(2).findViewById(R.id.address_check).performClick();
		waitFor(() -> "y".equals(find(server.state.addresses, "addressId", "12").getString("isdefault")));
		returnTo(confirm);
		// On return the confirm screen reloads the address and shows the new default's receiver.
		waitFor(() -> "林大山".equals(text(screen, R.id.name_adress)));

		confirm.<EditText>findViewById(R.id.edittext_confirm).setText("请放门口");
		confirm.findViewById(R.id.tv_submit_orders).performClick();
		confirm("确认提交订单?");
		waitFor(confirm::isFinishing);
		PayActivity pay = opened(confirm, PayActivity.class);
		assertEquals("1", pay.getIntent().getStringExtra("payTag"));
		PayBean bean = (PayBean) pay.getIntent().getSerializableExtra("payBean");
		// The PayBean's WIDout_trade_no is the order's orderCode, which is how the server's order
		// is found.
		JSONObject order = find(server.state.orders, "orderCode", bean.WIDout_trade_no);
		assertEquals("1", order.getString("status"));
		assertEquals("请放门口", order.getString("otherRequirement"));
		assertEquals("林大山", order.getJSONObject("address").getString("receiveName"));
		assertEquals("109.80", order.getString("ptotal"));
		assertEquals("105,113,117", cartOf("1"));

		View payScreen = pay.getWindow().getDecorView();
		assertEquals("赣南脐橙 5kg", text(payScreen, R.id.tv_subject_pay));
		assertEquals("￥109.80", text(payScreen, R.id.tv_price_pay));
		// Pressing pay leaves the order unpaid: the screen stays open with the unpaid text, and
		// the server status is still 1.
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("未支付，订单仍为待付款", text(payScreen, R.id.tv_status_pay));
		assertFalse(pay.isFinishing());
		assertEquals("1", orderStatus(order.getString("orderId")));
	}

	@Test
	public void checkoutNeedsTickedLinesAnAddressAndCertification() {
		checkOut("13800000002");
		ConfirmOrderActivity confirm = confirmScreen(0);
		// Resumed while logged out, it loads nothing and leaves no spinner.
		settings().putLoginState(false);
		returnTo(confirm);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		settings().putLoginState(true);
		CertificationActivity cert = go(confirm, R.id.tv_submit_orders, CertificationActivity.class);
		assertEquals("confirmOrder", cert.getIntent().getStringExtra("isConfirmOrder"));
		assertEquals("110", cartOf("2"));

		// Its only address deleted in the address list, the checkout asks for one.
		AddressActivity addresses = go(confirm, R.id.rl_address_confirm_order, AddressActivity.class);
		waitFor(() -> count(addresses, R.id.listview_Adress) == 1);
		// Deletes the account's only address from its row.
		tapRow(addresses, R.id.listview_Adress, 0, R.id.ll_delete_address);
		confirm("是否删除该地址?");
		waitFor(() -> count(addresses, R.id.listview_Adress) == 0);
		returnTo(confirm);
		waitFor(() -> confirm.findViewById(R.id.rl_no_address).getVisibility() == View.VISIBLE);
		confirm.findViewById(R.id.tv_submit_orders).performClick();
		waitForToast("请填写收货地址!");
		// Tapping the no-address bar opens the address list.
		tap(confirm.findViewById(R.id.rl_no_address));
		opened(confirm, AddressActivity.class);

		ListView list = main.findViewById(R.id.listView_goods_fragment_car);
		// Back in the cart, unticking the only line brings the total to 0.00, and 结算 then only
		// shows a toast.
		list.getChildAt(1).findViewById(R.id.shop_check).performClick();
		waitFor(() -> "0.00元".equals(text(main, R.id.tv_price_show)));
		main.findViewById(R.id.rl_checkout).performClick();
		waitForToast("请选择商品!");
	}
}
