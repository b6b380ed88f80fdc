/*
 * Tests the evaluation of received orders and the logistics screen for account 13800000001.
 * evaluate opens the 待评价 list of n orders and taps the order's evaluation button. item scrolls the
 * evaluation list so that a row is laid out before it is rated or typed into, and submit confirms
 * the dialog. replies then reads the server's replies for the order to check what was posted. The
 * second test edits order 1005 in server.state before logging in, so the list and the items differ
 * from the server's starting data.
 */
package com.brameria.aznature.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.home.ComComActivity;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.home.bean.ComComReplayListBean;
import com.brameria.aznature.main.activity.EvaluationActivity;
import com.brameria.aznature.main.activity.LogisticsActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Evaluating a received order, and its logistics. */
public class EvaluationLogisticsTest extends OrderJobsBase {

	/** The evaluation screen opened from the order's row in 待评价, which lists n orders. */
	private static EvaluationActivity evaluate(String orderId, int n) {
		OrderFormActivity toReview = orderList("待评价", n);
		tap(row(toReview, orderId).findViewById(R.id.btn_evaluation_orderform));
		return opened(toReview, EvaluationActivity.class);
	}

	/** Item i of the list, scrolled to as a user does. */
	private static View item(EvaluationActivity a, int i) {
		// setSelection and idling lay the row out first. The index is then taken relative to the
		// first visible position, because getChildAt counts only drawn rows.
		ListView list = a.findViewById(R.id.listview_evaluation);
		list.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private static void rate(EvaluationActivity a, int i, int stars) {
		// Sets the stars on the RatingBar directly, without a touch.
		item(a, i).<RatingBar>findViewById(R.id.rb_score_evaluation).setRating(stars);
	}

	private static void submit(EvaluationActivity a) {
		tap(a.findViewById(R.id.btn_commit_evaluation));
		confirm("确认提交评价内容?");
	}

	/** The server's replies of the order: productId:content:level. */
	private static List<String> replies(String orderId) {
		List<String> list = new ArrayList<>();
		synchronized (server.state) {
			for (JSONObject r : server.state.replies) {
				if (orderId.equals(r.getString("orderId"))) {
					// Each entry reads like "106:肉厚，泡发好:4": product, text, stars.
					list.add(r.getString("productId") + ":" + r.getString("content") + ":" + r.getIntValue("level"));
				}
			}
		}
		return list;
	}

	@Test
	public void evaluationPostsTheRepliesWhichTheProductShowsAndTheOrderIsDone() {
		loginAs("13800000001");
		// Order 1007 is the only one in 待评价, so n is 1.
		EvaluationActivity a = evaluate("1007", 1);
		assertEquals("东北黑木耳 250g", text(item(a, 0), R.id.tv_name_evaluation));
		rate(a, 0, 4);
		item(a, 0).<EditText>findViewById(R.id.edittext_evaluation).setText("肉厚，泡发好");
		submit(a);
		waitFor(a::isFinishing);
		assertEquals(List.of("106:肉厚，泡发好:4"), replies("1007"));
		// Once evaluated, the server's order status becomes 5.
		assertEquals("5", orderStatus("1007"));

		ComDetalsActivity detail = detailOf("106");
		// The product's detail screen counts the new reply, and its comment list shows the reply's
		// text.
		waitFor(() -> "评论（1）".equals(text(detail, R.id.tv_replyCount_condetals)));
		ComComActivity comments = go(detail, R.id.rl_tocomcom_comdeatails, ComComActivity.class);
		waitFor(() -> "1".equals(text(comments, R.id.tv_number_com_com)));
		assertEquals("肉厚，泡发好", ((ComComReplayListBean) rows(comments, R.id.lv_com_com).getItem(0)).content);
	}

	@Test
	public void unratedRowsCountFiveStarsAndEmptyTextFollowsTheStars() {
		synchronized (server.state) {
			// Status 3 puts order 1005 in 待评价, beside 1007, so the list holds two orders.
			JSONObject order = find(server.state.orders, "orderId", "1005").fluentPut("status", "3");
			JSONArray items = order.getJSONArray("orderItemList");
			// Copies the first item as product 118, so the order has three items and the third
			// must be scrolled to.
			items.add(((JSONObject) items.getJSONObject(0).clone()).fluentPut("productId", "118").fluentPut("productName", "发财树 中号"));
		}
		loginAs("13800000001");
		EvaluationActivity a = evaluate("1005", 2);
		rate(a, 0, 2);
		rate(a, 1, 3);
		// Scrolls to the third item; row 0 must still show its 2 stars afterwards, so a rating
		// survives the scroll.
		item(a, 2);
		assertEquals(2, (int) row(a, R.id.listview_evaluation, 0).<RatingBar>findViewById(R.id.rb_score_evaluation).getRating());
		submit(a);
		waitFor(a::isFinishing);
		// An item with no text gets a default text by its stars: 2 gives 差评！, 3 gives 中评！, and the
		// unrated item 118 counts as 5 with 好评！.
		assertEquals(List.of("116:差评！:2", "120:中评！:3", "118:好评！:5"), replies("1005"));
	}

	@Test
	public void logisticsShowsTheShipmentAndCopiesItsTrackingNumber() {
		loginAs("13800000001");
		// 待收货 lists five orders for this account.
		OrderFormActivity toReceive = orderList("待收货", 5);
		tap(row(toReceive, "1006").findViewById(R.id.btn_logistics_orderform));
		LogisticsActivity shipped = opened(toReceive, LogisticsActivity.class);
		View screen = shipped.getWindow().getDecorView();
		assertEquals("1006", text(screen, R.id.tv_orderid_logistics_info));
		assertEquals("顺丰速运", text(screen, R.id.name_logistics_info));
		assertEquals("http://www.sf-express.com", text(screen, R.id.tv_web_logistics_info));
		assertEquals("SF1234567890", text(screen, R.id.num_logistics_info));
		// Copying puts the tracking number on the clipboard and shows a toast.
		tap(shipped.findViewById(R.id.btn_copy_logistics_info));
		ClipboardManager clipboard = (ClipboardManager) shipped.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SF1234567890", clipboard.getText().toString());
		waitForToast("复制订单号到剪切板");

		// Order 1002 has no shipment, so the screen shows 暂无物流信息, and copying only shows a toast.
		tap(row(toReceive, "1002").findViewById(R.id.btn_logistics_orderform));
		LogisticsActivity notShipped = opened(toReceive, LogisticsActivity.class);
		assertEquals("暂无物流信息", text(notShipped, R.id.num_logistics_info));
		tap(notShipped.findViewById(R.id.btn_copy_logistics_info));
		waitForToast("暂无物流信息!");
	}
}
