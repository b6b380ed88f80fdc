/*
 * Covers favourites, messages and the score shop through the UI. Tests add rows to the stub
 * server's state under its lock, then assert on both the screen and the stored records. Lists load
 * ten rows per page, so tests seed enough rows for a second page and call onPullUpToRefresh
 * directly to fetch it. Score tests go from the shop grid through the exchange dialog, into
 * checkout and on to the order list, checking the account's score and the stored order. One test
 * stops the server and then goes offline to check that refreshes still settle.
 */
package com.brameria.aznature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.main.activity.CollectionActivity;
import com.brameria.aznature.main.activity.ConfirmOrderActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.MyMessageActivity;
import com.brameria.aznature.main.activity.MyScoreActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;
import com.brameria.aznature.main.activity.ScoreInfoActivity;
import com.brameria.aznature.main.bean.MessageBean;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.bean.RecordMainCollection;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopstub.ShopState;

/** The Mine tab's lists: favourites, messages, score (products, exchange, history). */
public class MyListsTest extends MineTestBase {

	/**
	 * Reads account "1"'s score from a fresh server copy on each call, so values taken before and
	 * after can be compared.
	 */
	private static int score() {
		return account("1").getIntValue("score");
	}

	@Test
	public void favouritesListPagesRemovesOneAndOpensTheProduct() {
		// The total is counted inside the same lock as the additions, so it matches what the
		// server will serve.
		int total;
		synchronized (server.state) {
			// products none of the seed's favourites hold: removing one removes one row
			for (String id : "109 110 111 112 113 114 115 117 118 119 120".split(" ")) {
				server.state.favourites.add(new JSONObject().fluentPut("accountId", "1").fluentPut("productId", id));
			}
			total = ShopState.all(server.state.favourites, "accountId", "1").size();
		}
		CollectionActivity fav = go(mineTab("13800000001"), R.id.ll_my_collection, CollectionActivity.class);
		// The first page holds 10 rows, while the count label already shows the full total.
		waitFor(() -> count(fav, R.id.listview_collection) == 10);
		assertEquals("" + total, text(fav, R.id.tv_count_coll));
		PullToRefreshListView list = fav.findViewById(R.id.listview_collection);
		// Calling the pull-up handler directly loads the remaining rows.
		fav.onPullUpToRefresh(list);
		waitFor(() -> count(fav, R.id.listview_collection) == total);

		String first = ((RecordMainCollection) rows(fav, R.id.listview_collection).getItem(0)).productId;
		tapRow(fav, R.id.listview_collection, 0, R.id.tv_delete_collection);
		confirm("确定删除商品？");
		// After a deletion the list reloads from its first page, so it shows 10 rows again and the
		// count drops by one.
		waitFor(() -> ("" + (total - 1)).equals(text(fav, R.id.tv_count_coll)) && count(fav, R.id.listview_collection) == 10);
		// No favourite with the removed product is left on the server for any account.
		assertNull(find(server.state.favourites, "productId", first));

		String shown = ((RecordMainCollection) rows(fav, R.id.listview_collection).getItem(0)).productId;
		// Position 1 is adapter item 0 here, since the refreshable inner list holds one row ahead
		// of the data.
		list.getRefreshableView().performItemClick(null, 1, 0);
		assertEquals(shown, started(fav, ComDetalsActivity.class).getStringExtra("productId"));
	}

	@Test
	public void favouriteRemovalCancelledOrAlreadyGone() {
		CollectionActivity fav = go(mineTab("13800000001"), R.id.ll_my_collection, CollectionActivity.class);
		waitFor(() -> count(fav, R.id.listview_collection) > 0);
		String id = ((RecordMainCollection) rows(fav, R.id.listview_collection).getItem(0)).productId;
		// The first removal is cancelled. The record is then deleted on the server directly, so
		// the confirmed removal fails and shows the failure toast.
		tapRow(fav, R.id.listview_collection, 0, R.id.tv_delete_collection);
		tapDialog(R.id.tv_left);
		synchronized (server.state) {
			assertTrue(server.state.favourites.removeIf(f -> id.equals(f.getString("productId"))));
		}
		tapRow(fav, R.id.listview_collection, 0, R.id.tv_delete_collection);
		tapDialog(R.id.tv_right);
		waitForToast("删除失败，请从新请求");
	}

	@Test
	public void messagesPageAndClearingDeletesTheLoadedOnesOnTheServer() {
		// These ten rows are added on top of account "1"'s seeded messages, giving 13 in all: 10
		// on the first page and 3 on the second.
		synchronized (server.state) {
			for (int i = 0; i < 10; i++) {
				server.state.messages.add(new JSONObject().fluentPut("newsId", "9" + i).fluentPut("accountId", "1")
						.fluentPut("title", "通知" + i).fluentPut("createDate", "2000-01-0" + i));
			}
		}
		MyMessageActivity msg = go(mineTab("13800000001"), R.id.ll_my_message, MyMessageActivity.class);
		waitFor(() -> count(msg, R.id.listview_my_message) == 10);
		// A seeded message is listed ahead of the added ones.
		assertEquals("订单已发货", ((MessageBean) rows(msg, R.id.listview_my_message).getItem(0)).title);
		msg.onPullUpToRefresh(msg.findViewById(R.id.listview_my_message));
		waitFor(() -> count(msg, R.id.listview_my_message) == 13);

		tapTopRight(msg);
		confirm("清空所有消息");
		waitForToast("删除成功!");
		// After the clear, the server holds no messages for account "1".
		synchronized (server.state) {
			assertTrue(ShopState.all(server.state.messages, "accountId", "1").isEmpty());
		}
		waitFor(() -> count(msg, R.id.listview_my_message) == 0);
	}

	@Test
	public void listsSettleWithTheServerDownOrOffline() {
		MainActivity main = mineTab("13800000001");
		MyMessageActivity msg = go(main, R.id.ll_my_message, MyMessageActivity.class);
		CollectionActivity fav = go(main, R.id.ll_my_collection, CollectionActivity.class);
		MyScoreActivity shop = go(main, R.id.ll_my_score, MyScoreActivity.class);
		tapTopRight(shop);
		ScoreInfoActivity history = opened(shop, ScoreInfoActivity.class);
		ListView scores = history.findViewById(R.id.listview_scoreinfo);
		// All three lists must hold data before the server stops, so each refresh starts from a
		// filled list.
		waitFor(() -> count(msg, R.id.listview_my_message) > 0 && count(fav, R.id.listview_collection) > 0 && count(history, R.id.listview_scoreinfo) > 0);
		stopServer();
		history.onRefresh();
		// After a failed refresh, the view's item count must still agree with its adapter.
		assertEquals(scores.getAdapter().getCount(), scores.getCount());
		// The same pull-down check runs first with the server stopped and then with the device
		// offline.
		pullDownAndSettle(msg, R.id.listview_my_message, fav, R.id.listview_collection);
		offline();
		pullDownAndSettle(msg, R.id.listview_my_message, fav, R.id.listview_collection);
	}

	@Test
	public void clearingAnEmptyMessageListIsRefused() {
		// Account "2" has no messages, so clearing is refused with a toast before any dialog
		// opens.
		MyMessageActivity msg = go(mineTab("13800000002"), R.id.ll_my_message, MyMessageActivity.class);
		tapTopRight(msg);
		assertEquals("当前消息列表为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreExchangeGoesThroughCheckoutAndIsAnOrder() {
		int before = score();
		MyScoreActivity shop = go(mineTab("13800000001"), R.id.ll_my_score, MyScoreActivity.class);
		waitFor(() -> count(shop, R.id.gridview_my_score) == 3);
		assertEquals("" + before, text(shop, R.id.tv_current_score));
		assertEquals("截止到" + account("1").getString("scoreDeadline"), text(shop, R.id.tv_end_time));
		tapRow(shop, R.id.gridview_my_score, 0, R.id.tv_exchange_score);
		assertEquals("" + before, dialogText(R.id.tv_own_score));
		// One plus tap moves the count from 1 to 2 and the need to 400, so this product costs 200
		// per unit.
		tapDialog(R.id.btn_add_score);
		assertEquals("2", dialogText(R.id.tv_num_score));
		assertEquals("400", dialogText(R.id.tv_need_score));
		tapDialog(R.id.tv_right);
		ConfirmOrderActivity checkout = opened(shop, ConfirmOrderActivity.class);
		waitFor(() -> "林小溪".equals(text(checkout, R.id.name_adress)));
		assertEquals("400积分", text(checkout, R.id.price_confirm_order));
		resetTapGuard();
		// Tapping the checkout's product row opens that product's detail screen.
		checkout.<ListView>findViewById(R.id.listview_confirm_order).performItemClick(null, 0, 0);
		ComDetalsActivity product = opened(checkout, ComDetalsActivity.class);
		waitFor(() -> "有机绿茶礼盒".equals(text(product, R.id.tv_commsg_comdate)));
		returnTo(checkout);
		// Confirming the submission finishes checkout and deducts the 400 from the account.
		tap(checkout, R.id.tv_submit_orders);
		tapDialog(R.id.tv_right);
		waitFor(() -> checkout.isFinishing());
		assertEquals(before - 400, score());
		OrderFormActivity orders = opened(checkout, OrderFormActivity.class);
		waitFor(() -> count(orders, R.id.listview_order_form) > 0);
		// The newest order on the order list is looked up on the server to check the points spent
		// and the product.
		String id = ((OrderBean) rows(orders, R.id.listview_order_form).getItem(0)).orderId;
		synchronized (server.state) {
			JSONObject order = ShopState.find(server.state.orders, "orderId", id);
			assertEquals("400", order.getString("amountExchangeScore"));
			assertEquals("301", order.getJSONArray("orderItemList").getJSONObject(0).getString("productId"));
		}
	}

	@Test
	public void exchangeNeedsACountThatMyScoreCovers() {
		MyScoreActivity shop = go(mineTab("13800000001"), R.id.ll_my_score, MyScoreActivity.class);
		waitFor(() -> count(shop, R.id.gridview_my_score) == 3);
		tapRow(shop, R.id.gridview_my_score, 0, R.id.tv_exchange_score);
		// Four plus taps from 1 give 5 units, and 5 × 200 = 1000, more than account "1" holds, so
		// the confirm is refused.
		for (int i = 0; i < 4; i++) {
			tapDialog(R.id.btn_add_score);
		}
		assertEquals("1000", dialogText(R.id.tv_need_score));
		tapDialog(R.id.tv_right);
		assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());
		// Six minus taps from 5 stop at 0; the count never goes negative, and a zero count is
		// refused too.
		for (int i = 0; i < 6; i++) {
			tapDialog(R.id.btn_sub_score);
		}
		assertEquals("0", dialogText(R.id.tv_num_score));
		tapDialog(R.id.tv_right);
		assertEquals("请添加积分商品!", ShadowToast.getTextOfLatestToast());
		// Neither refusal may start another activity.
		assertNull(nextStarted(shop));
	}

	@Test
	public void scoreHistoryListsPayAndExchangeEntries() {
		MyScoreActivity shop = go(mineTab("13800000001"), R.id.ll_my_score, MyScoreActivity.class);
		tapTopRight(shop);
		ScoreInfoActivity history = opened(shop, ScoreInfoActivity.class);
		waitFor(() -> count(history, R.id.listview_scoreinfo) >= 3);
		List<String> shown = new ArrayList<>();
		// Each row is turned into "entry amount" text. The whole list is the assert message, so a
		// failure shows what was on screen.
		for (int i = 0; i < count(history, R.id.listview_scoreinfo); i++) {
			View r = row(history, R.id.listview_scoreinfo, i);
			shown.add(((TextView) r.findViewById(R.id.tv_scoreinfo)).getText() + " " + ((TextView) r.findViewById(R.id.tv_score_margin)).getText());
		}
		assertTrue(shown.toString(), shown.contains("奖励积分(订单号:1009) +50"));
		assertTrue(shown.toString(), shown.contains("消费积分(订单号:1010) -200"));
	}
}
