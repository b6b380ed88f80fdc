/*
 * Exercises the product detail screen and its comments screen against the server's products,
 * favourites, cart lines and replies. openDetail opens a detail through detailOf, stores it in the
 * detail field, and waits until the product name has loaded. The favourite, add-to-cart and cart
 * buttons first start LoginActivity when no one is logged in, and act only after loginAs. The
 * comments test pages forward, reloads, and then stops the server to check that a failed reload
 * ends the refresh.
 */
package com.brameria.aznature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.bean.ProductBean;
import com.brameria.aznature.widget.MyWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The product detail and its comments screen. */
public class ComDetailsTest extends BrowsingTestBase {

	private ComDetalsActivity detail;

	private void openDetail(String productId) {
		detail = detailOf(productId);
		TextView name = view(detail, R.id.tv_commsg_comdate);
		// The name view stays empty until the product reply has been applied, so a non-empty name
		// marks the detail as loaded.
		waitFor(() -> name.getText().length() > 0);
	}

	@Test
	public void detailShowsPicturesPriceNameLabelTabsAndReplies() {
		openDetail("101");
		ViewPager pictures = view(detail, R.id.mygv_showview_comdetails);
		assertEquals(2, pictures.getAdapter().getCount());
		// Product 101 has two pictures, and the indicator follows the current page: "1/2" at
		// first, "2/2" after moving to item 1.
		assertEquals("1/2", text(detail, R.id.tv_pager_comdetails));
		pictures.setCurrentItem(1);
		assertEquals("2/2", text(detail, R.id.tv_pager_comdetails));
		assertEquals("￥49.9", text(detail, R.id.tv_money_comdate));
		assertEquals("赣南脐橙 5kg", text(detail, R.id.tv_commsg_comdate));
		assertEquals("自营", text(detail, R.id.tv_isown));
		assertEquals("评论（2）", text(detail, R.id.tv_replyCount_condetals));
		ListView replies = view(detail, R.id.lv_comdtails);
		assertEquals(2, replies.getAdapter().getCount());
		View reply = replies.getAdapter().getView(1, null, replies);
		assertEquals("橙子很甜，水分足，还会回购。", text(reply, R.id.tv_content_item_com_com));

		MyWebView web = view(detail, R.id.tv3_spmsg_comdetails);
		// The description tab's web view is loaded with the product's description as data; the
		// other title tab swaps it for the note section and back.
		assertEquals(product("101").getString("description"), shadowOf(web).getLastLoadData().data);
		tap(detail.findViewById(R.id.tv_title_bbmsg_comdetails));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bbmsg_comdetails).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(product("101").getString("note"), text(detail, R.id.tv2_bbmsg_comdetails));
		tap(detail.findViewById(R.id.tv_title_spmsg_comdetails));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_bbmsg_comdetails).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		tap(detail.findViewById(R.id.rl_tocomcom_comdeatails));
		assertEquals("101", started(detail, ComComActivity.class).getStringExtra("productId"));

		openDetail("102");
		// Product 102 shows the other own-operated label, so the label depends on the product.
		assertEquals("非自营", text(detail, R.id.tv_isown));
	}

	@Test
	public void favouriteNeedsLoginThenIsStoredAndShown() {
		openDetail("103");
		View favourite = detail.findViewById(R.id.tv_collection_comdetails);
		tap(favourite);
		// Logged out, the favourite tap only starts the login screen.
		started(detail, LoginActivity.class);

		loginAs("13800000001");
		tap(favourite);
		waitForToast("收藏成功");
		// After login the same tap stores a favourites row for account 1 and product 103, and
		// reopening the detail shows the collected drawable.
		assertTrue(accountOneHas(server.state.favourites, "103"));
		openDetail("103");
		ImageView shown = detail.findViewById(R.id.tv_collection_comdetails);
		assertEquals(R.drawable.collected, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void addToCartNeedsLoginThenItsPopupOpensTheCartHoldingTheProduct() {
		openDetail("103");
		tap(detail.findViewById(R.id.tv_addcom_comdata));
		started(detail, LoginActivity.class);

		loginAs("13800000001");
		tap(detail.findViewById(R.id.tv_addcom_comdata));
		// The popup appears only after the add-to-cart reply, by which time the server holds the
		// cart line.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertTrue(accountOneHas(server.state.cartLines, "103"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Buy-immediately closes the detail and starts MainActivity with fragmentType 2, the cart
		// tab.
		popup.getContentView().findViewById(R.id.tv_buy_immediately).performClick();
		Intent next = started(detail, MainActivity.class);
		assertTrue(detail.isFinishing());
		assertEquals(2, next.getIntExtra("fragmentType", 0));

		MainActivity main = open(MainActivity.class, next);
		// The third radio button of the static tab group is checked when MainActivity opens with
		// that intent.
		assertTrue(((RadioButton) MainActivity.rgs.getChildAt(2)).isChecked());
		ListView cart = view(main, R.id.listView_goods_fragment_car);
		waitFor(() -> {
			ListAdapter a = cart.getAdapter();
			// Items are type-checked before the cast, and the loop tolerates a not yet set
			// adapter.
			for (int i = 0; a != null && i < a.getCount(); i++) {
				if (a.getItem(i) instanceof ProductBean && "103".equals(((ProductBean) a.getItem(i)).productId)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void cartButtonNeedsLoginThenOpensTheCartTab() {
		openDetail("101");
		tap(detail.findViewById(R.id.tv_car_comdata));
		started(detail, LoginActivity.class);

		loginAs("13800000001");
		tap(detail.findViewById(R.id.tv_car_comdata));
		assertEquals(2, started(detail, MainActivity.class).getIntExtra("fragmentType", 0));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void shareShowsTheProductInTheShareDialog() {
		openDetail("101");
		tap(detail.findViewById(R.id.ll_right_img));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(detail.getString(R.string.share), shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		// The share text is expected to hold the picture URL built from the current server address
		// and the fixed share text.
		assertTrue(message, message.contains("imageUrl: " + SoftApplication.softApplication.appInfo.serverAddress + "shop/images/c1.png"));
		assertTrue(message, message.contains("text: 澳洲生活圈"));
	}

	@Test
	public void commentsPageOnPullUpRefreshOnPullDownAndStopRefreshingOnAFailure() {
		synchronized (server.state) {
			// Adds 12 replies to product 103 from account 2 with ids 70 to 711 and times 10:10 to
			// 10:21. With a page of 10, the first load shows 10 and paging up shows the 13 the
			// product then holds.
			for (int i = 0; i < 12; i++) {
				server.state.replies.add(new JSONObject().fluentPut("replyId", "7" + i).fluentPut("productId", "103")
						.fluentPut("accountId", "2").fluentPut("content", "评论" + i).fluentPut("level", 4)
						.fluentPut("createDate", "2020-01-01 10:" + (10 + i) + ":00"));
			}
		}
		ComComActivity comments = go(detailOf("103"), R.id.rl_tocomcom_comdeatails, ComComActivity.class);
		TextView count = view(comments, R.id.tv_number_com_com);
		// The count view shows how many comments are loaded, so it is polled as the sign that a
		// page arrived.
		waitFor(() -> "10".equals(count.getText().toString()));
		PullToRefreshListView list = view(comments, R.id.lv_com_com);
		assertEquals(10, count(comments, R.id.lv_com_com));

		comments.onPullUpToRefresh(list);
		waitFor(() -> "13".equals(count.getText().toString()));
		assertEquals(13, count(comments, R.id.lv_com_com));

		synchronized (server.state) {
			// Dated later than every other reply, this one must head the list after the pull down
			// reloads the first page.
			server.state.replies.add(new JSONObject().fluentPut("replyId", "80").fluentPut("productId", "103")
					.fluentPut("accountId", "1").fluentPut("content", "刚刚收到").fluentPut("level", 5)
					.fluentPut("createDate", "2099-01-01 10:00:00"));
		}
		comments.onPullDownToRefresh(list);
		waitFor(() -> "10".equals(count.getText().toString()));
		// Skips the list's header views to reach the first comment row.
		View first = list.getRefreshableView().getAdapter().getView(list.getRefreshableView().getHeaderViewsCount(), null, list);
		assertEquals("刚刚收到", text(first, R.id.tv_content_item_com_com));

		server.stop();
		server = null;
		// The list is put into its refreshing state first, so the test can check that the failed
		// reload with the server stopped ends it and shows the server_error toast.
		list.setRefreshing();
		comments.onPullDownToRefresh(list);
		waitForToast(comments.getString(R.string.server_error));
		assertFalse(list.isRefreshing());
	}
}
