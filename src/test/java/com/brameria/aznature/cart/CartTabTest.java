/*
 * Tests the cart tab of MainActivity for account 13800000001. openCart shows tab 2 and waits for
 * six adapter entries, which are four cart lines plus two other entries; after deletes, five means
 * three lines and two means none. Each step presses a control, waits for the total text to change,
 * which happens after the server replies, and then reads serverCart to check that the change
 * reached the server. serverCart reads server.state under its lock, because the server answers on
 * its own threads.
 */
package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The cart tab: lines, quantities, ticks, edit mode and delete. */
public class CartTabTest extends OrderJobsBase {

	/**
	 * Both fields are set by openCart, so every helper below needs openCart to have run first.
	 */
	private MainActivity main;
	private ListView list;

	private void openCart() {
		main = mainOnTab("13800000001", 2);
		list = main.findViewById(R.id.listView_goods_fragment_car);
		waitFor(() -> list.getAdapter().getCount() == 6);
	}

	/** Row i of the cart as laid out (the list's header is position 0). */
	private View row(int i) {
		// Adds 1 to skip the header and subtracts the first visible position, because getChildAt
		// counts only drawn rows. With nothing scrolled, row(0) is child 1; a line scrolled off
		// screen gives null.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private String total() {
		// Looked up inside relative_price_fragment_car, so the total is the one in that bar.
		return text(main.findViewById(R.id.relative_price_fragment_car), R.id.tv_price_show);
	}

	private void waitForTotal(String expected) {
		waitFor(() -> expected.equals(total()));
	}

	/** The server's cart of account 1: productId:buyCount:isActive per line. */
	private static List<String> serverCart() {
		List<String> lines = new ArrayList<>();
		synchronized (server.state) {
			for (JSONObject l : server.state.cartLines) {
				if ("1".equals(l.getString("accountId"))) {
					// Each entry reads like "101:2:y": product 101, two bought, ticked.
					lines.add(l.getString("productId") + ":" + l.get("buyCount") + ":" + l.getString("isActive"));
				}
			}
		}
		return lines;
	}

	@Test
	public void cartShowsItsLinesAndQuantitiesAndTicksGoToTheServer() {
		openCart();
		View orange = row(0);
		assertEquals("the pull-down header stays hidden", View.GONE, list.findViewById(R.id.xlistview_header_hint_textview).getVisibility());
		assertEquals("赣南脐橙 5kg", text(orange, R.id.shop_name));
		assertEquals("¥49.9", text(orange, R.id.shop_price));
		assertEquals("2", text(orange, R.id.tv_num_shopping));
		assertEquals("自营", text(orange, R.id.tv_isown_cart));
		assertEquals("非自营", text(row(1), R.id.tv_isown_cart));
		assertEquals("213.80元", total());
		assertEquals("(4)", text(main.findViewById(R.id.rl_checkout), R.id.checkOut_num));

		orange.findViewById(R.id.btn_sub_shopping).performClick();
		// One orange fewer: 213.80 − 49.90 = 163.90.
		waitForTotal("163.90元");
		assertEquals("1", text(row(0), R.id.tv_num_shopping));
		// At a quantity of 1 the minus button loses its listener, so the quantity cannot reach 0.
		assertFalse("− is disabled at 1", row(0).findViewById(R.id.btn_sub_shopping).hasOnClickListeners());
		row(0).findViewById(R.id.btn_add_shopping).performClick();
		waitForTotal("213.80元");
		assertEquals("101:2:y", serverCart().get(0));

		row(2).findViewById(R.id.shop_check).performClick();
		waitForTotal("288.80元");
		assertEquals("113:1:y", serverCart().get(2));
		// With every line ticked, 全选 unticks them all, and the server then marks each line n.
		main.findViewById(R.id.all_check).performClick();
		waitForTotal("0.00元");
		assertEquals(List.of("101:2:n", "105:1:n", "113:1:n", "117:1:n"), serverCart());

		main.findViewById(R.id.all_check).performClick();
		waitForTotal("288.80元");
		// A delete that gets no reply says so and leaves the screen usable.
		stopServer();
		main.findViewById(R.id.btn_delete).performClick();
		confirm("确定删除这4件商品？");
		waitForToast(main.getString(R.string.server_error));
		// The latest dialog, whether the confirm or a spinner, must be closed after the failed
		// reply.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void editModeDeletesTheTickedLinesAndTheLastDeleteEmptiesTheCart() {
		// Only the last line, below the screen, is unticked: 全选 in edit mode counts it before it is drawn.
		synchronized (server.state) {
			for (int i = 0; i < 4; i++) {
				server.state.cartLines.get(i).put("isActive", i == 3 ? "n" : "y");
			}
		}
		openCart();
		assertTrue(list.getLastVisiblePosition() < 4);
		View topBar = main.findViewById(R.id.mCommonTopBar_fragment_car);
		// The top bar's right button turns on edit mode and shows rl_edit.
		tapTopRight(topBar);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_edit).getVisibility());
		CheckBox allEdit = main.findViewById(R.id.all_check_edit);
		// Unchecked, because one line is unticked.
		assertFalse(allEdit.isChecked());
		allEdit.performClick();
		waitForTotal("288.80元");
		assertEquals(List.of("101:2:y", "105:1:y", "113:1:y", "117:1:y"), serverCart());
		allEdit.performClick();
		waitForTotal("0.00元");
		// Deleting with nothing ticked only shows a toast; no confirm dialog opens.
		main.findViewById(R.id.btn_delete).performClick();
		waitForToast("请选择删除的商品！");

		// Only the ticked line goes, also when unticked lines lie below the screen.
		row(0).findViewById(R.id.shop_check).performClick();
		// Only the orange line is ticked: 2 × 49.90 = 99.80.
		waitForTotal("99.80元");
		main.findViewById(R.id.btn_delete).performClick();
		confirm("确定删除这1件商品？");
		waitForToast("商品删除成功!");
		assertEquals(List.of("105:1:n", "113:1:n", "117:1:n"), serverCart());
		waitFor(() -> list.getAdapter().getCount() == 5);

		main.findViewById(R.id.all_check_edit).performClick();
		// The three remaining lines: 114.00 for 105 and 117 plus 75.00 for 113 = 189.00.
		waitForTotal("189.00元");
		main.findViewById(R.id.btn_delete).performClick();
		confirm("确定删除这3件商品？");
		// Two entries means no lines are left; the empty-cart image shows and the edit bar hides.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(serverCart().isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_img_car).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_edit).getVisibility());
	}
}
