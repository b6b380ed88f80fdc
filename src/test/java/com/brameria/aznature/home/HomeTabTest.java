/*
 * Drives MainActivity's home tab in Robolectric against the shop's stub server. Each test first
 * calls openHome, which opens the activity and waits for the sale grid to fill. Tests then build
 * grid cells straight from their adapters, tap cells, headers and pictures, and check which
 * activity or tab opens. The refresh tests change the server's state under its lock and start a
 * pull by setting the pull frame's private fields through reflection. They then watch the grids
 * and the frame's refreshing flag.
 */
package com.brameria.aznature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.adapter.AutoTopAdvAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import shopstub.ShopState;

/** The home tab beyond its first fill: grids, catalog grids, headers, banner, jumps and refresh. */
public class HomeTabTest extends BrowsingTestBase {

	/**
	 * Set by openHome and read by every helper below, so openHome must run before any of them.
	 */
	private MainActivity main;

	/**
	 * The other grids are read right after this wait without one of their own, so this wait is
	 * what lets those tests find cells.
	 */
	private void openHome() {
		main = open(MainActivity.class, new Intent());
		GridView sale = view(main, R.id.mygridview_limit);
		waitFor(() -> sale.getAdapter() != null && sale.getAdapter().getCount() > 0);
	}

	/**
	 * Passing a null convertView makes the adapter build a fresh cell, whose text view is then
	 * read by the base class's text(View, int).
	 */
	private String text(int gridId, int position, int textId) {
		GridView grid = view(main, gridId);
		return text(grid.getAdapter().getView(position, null, grid), textId);
	}

	/** Taps a grid cell; returns the productId of the detail it opens, or null when none opens. */
	private String tapCell(int gridId, int position) {
		GridView grid = view(main, gridId);
		// The cell is built anew from the adapter, and its position is passed as both position and
		// id; blank cells start nothing, so nextStarted returns null.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent next = nextStarted(main);
		if (next == null) {
			return null;
		}
		// Any cell that does open something must open the product detail screen.
		assertEquals(ComDetalsActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("productId");
	}

	@Test
	public void gridsAndHeadersShowEachList() {
		openHome();
		// After the first fill, each header block and its underline view must be visible.
		for (int id : new int[] { R.id.rl_new_fragment_home, R.id.tv_line_new, R.id.rl_sale_fragment_home,
				R.id.tv_line_sale, R.id.rl_select_fragment_home, R.id.tv_line_select }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		// Each grid uses its own cell layout, so each is read through its own text view ids.
		assertEquals("海南金钻凤梨 2个", text(R.id.mygridview_limit, 0, R.id.tv_name_item_gv_product));
		assertEquals("￥45", text(R.id.mygridview_limit, 0, R.id.tv_oldprice_item_gv_product));
		assertEquals("云南普洱茶饼 357g", text(R.id.mygridview_quality1, 1, R.id.tv_gv2_name));
		assertEquals("￥138", text(R.id.mygridview_quality1, 1, R.id.tv_gv2_nowprice));
		assertEquals("福建白茶 200g", text(R.id.mygridview_quality2, 0, R.id.tv_name_limit));
		// Catalog grids: live plants (catalog 5) after three blank cells; catalog 2 around two blank cells.
		assertEquals("", text(R.id.gv_live_home, 2, R.id.tv_name_limit));
		// In the catalog grids the price, not the name, sits in tv_name_limit, and "" marks a
		// blank cell.
		assertEquals("￥28", text(R.id.gv_live_home, 3, R.id.tv_name_limit));
		assertEquals("￥69", text(R.id.gv_azts_home, 1, R.id.tv_name_limit));
		assertEquals("", text(R.id.gv_azts_home, 3, R.id.tv_name_limit));
		assertEquals("￥39.9", text(R.id.gv_azts_home, 4, R.id.tv_name_limit));
	}

	@Test
	public void bannerShowsItsDotsAndScrollsByItself() {
		openHome();
		ViewPager pager = view(main, R.id.viewpage_topad);
		LinearLayout dots = view(main, R.id.viewpage_topaddots);
		// There is one dot per banner page, three here; the first is white and the rest are grey.
		assertEquals(3, dots.getChildCount());
		assertDot(dots, 0);
		// Advancing the main looper by 2000 ms lets the banner's timed scroll run once, moving
		// both the page and the white dot to index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, pager.getCurrentItem());
		assertDot(dots, 1);
	}

	private static void assertDot(LinearLayout dots, int white) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Each dot is checked by the resource its drawable was created from.
			assertEquals(i == white ? R.drawable.ico_dot_white : R.drawable.ico_dot_grey,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void productCellsOpenTheirDetail() {
		openHome();
		// Each line pairs a grid position with the productId that its detail intent carries.
		assertEquals("106", tapCell(R.id.mygridview_newgoods, 1));
		assertEquals("102", tapCell(R.id.mygridview_limit, 0));
		assertEquals("104", tapCell(R.id.mygridview_quality1, 1));
		assertEquals("109", tapCell(R.id.mygridview_quality2, 0));
		// The live-plant grid's first cells are blank and open nothing, which tapCell reports as
		// null.
		assertNull(tapCell(R.id.gv_live_home, 0));
		assertEquals("116", tapCell(R.id.gv_live_home, 3));
		assertEquals("105", tapCell(R.id.gv_azts_home, 1));
		assertNull(tapCell(R.id.gv_azts_home, 2));
		assertEquals("106", tapCell(R.id.gv_azts_home, 4));
	}

	@Test
	public void allHeadersOpenTheListOfTheirType() throws Exception {
		openHome();
		// These are parallel arrays: index i gives a header, its list-type extra, its label and
		// the expected number of products.
		int[] headers = { R.id.rl_new_fragment_home, R.id.rl_sale_fragment_home, R.id.rl_select_fragment_home };
		String[] types = { "isnew", "issale", "isselect" };
		String[] labels = { "新品", "限时打折", "精选" };
		int[] counts = { 4, 4, 5 };
		for (int i = 0; i < headers.length; i++) {
			tap(main.findViewById(headers[i]));
			Intent next = started(main, ComListActivity.class);
			assertEquals(types[i], next.getStringExtra("comListType"));
			// The intent the header started is opened as a new ComListActivity, so the list loads
			// the products of that type from the server.
			ComListActivity list = open(ComListActivity.class, next);
			GridView products = ((PullToRefreshGridView) view(list, R.id.ptr_gv_product_list)).getRefreshableView();
			// counts[i] is copied into a local because the lambda can only capture effectively
			// final variables, and i changes.
			int count = counts[i];
			waitFor(() -> products.getAdapter().getCount() == count);
			assertEquals(labels[i], text(list, R.id.tx_ll_type_comlist));
		}
	}

	@Test
	public void bannerAndCatalogPicturesSwitchToTheirCatalog() {
		openHome();
		// The live-plant picture switches to the category tab and shows its catalog with 5
		// products.
		main.findViewById(R.id.im_live_home).performClick();
		assertCategoryTab("绿植花卉", 5);

		// The static call puts the home tab back in front so the next click happens from home.
		MainActivity.turnCategoryFragment(0);
		// Banner page 2 is built through the adapter and its image is clicked, which opens a
		// catalog with 3 products.
		ViewPager pager = view(main, R.id.viewpage_topad);
		((AutoTopAdvAdapter) pager.getAdapter()).getView(2, null, pager)
				.findViewById(R.id.item_topadv_viewpager_image).performClick();
		assertCategoryTab("有机蔬菜", 3);

		MainActivity.turnCategoryFragment(0);
		main.findViewById(R.id.im_azts_home).performClick();
		assertCategoryTab("安泽特产", 6);
	}

	private void assertCategoryTab(String catalogName, int products) {
		// The category tab is the radio group's second child.
		assertTrue(((RadioButton) MainActivity.rgs.getChildAt(1)).isChecked());
		TextView title = view(main, R.id.tv_gvtittle_category);
		// The wait covers both the title and the count because the grid fills only after the
		// server replies.
		GridView grid = view(main, R.id.gridview_fragment_type);
		waitFor(() -> catalogName.equals(title.getText().toString()) && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == products);
	}

	@Test
	public void pullToRefreshLoadsTheServersNewState() throws Exception {
		openHome();
		// The server state is changed under its own lock, the same lock the tests take when they
		// read it.
		synchronized (server.state) {
			// Product 101 is the first cell of the new-goods grid, which is what the wait below
			// reads.
			product("101").put("name", "赣南脐橙 新季");
		}
		pull();
		waitFor(() -> "赣南脐橙 新季".equals(text(R.id.mygridview_newgoods, 0, R.id.tv_name_item_gv_product)));
	}

	/** Starts a pull as the frame does once the header is pulled far enough; returns the frame. */
	private PtrFrameLayout pull() throws Exception {
		PtrFrameLayout ptr = view(main, R.id.ptr_classic_framelayout);
		// Setting the status to loading makes isRefreshing report true until the app completes the
		// refresh, which ended() checks.
		Field status = PtrFrameLayout.class.getDeclaredField("mStatus");
		status.setAccessible(true);
		status.setByte(ptr, PtrFrameLayout.PTR_STATUS_LOADING);
		// The frame measures its shortest loading time from this start time.
		Field start = PtrFrameLayout.class.getDeclaredField("mLoadingStartTime");
		start.setAccessible(true);
		start.setLong(ptr, System.currentTimeMillis());
		// This is the handler the home tab registered; calling onRefreshBegin runs its reload just
		// as a real pull would.
		Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
		handler.setAccessible(true);
		((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
		return ptr;
	}

	@Test
	public void refreshWithFewerListsEmptiesTheirGridsAndEveryPullEnds() throws Exception {
		openHome();
		// A reply with no new or select products and three catalogs: those grids empty, the live-plant grid (catalog 5) goes blank.
		Field catalogs = ShopState.class.getDeclaredField("catalogs");
		catalogs.setAccessible(true);
		synchronized (server.state) {
			// Every product is marked "n" for both new and select; fluentPut returns the object so
			// the second put can chain.
			server.state.products.forEach(p -> p.fluentPut("isnew", "n").put("isselect", "n"));
			((List<?>) catalogs.get(server.state)).subList(3, 5).clear();
		}
		// The first pull is answered by the reduced server state.
		PtrFrameLayout ptr = pull();
		waitFor(() -> ended(ptr));
		// The new-goods adapter drops to 0 items, while the select grid keeps its cells but shows
		// them blank.
		assertEquals(0, ((GridView) view(main, R.id.mygridview_newgoods)).getAdapter().getCount());
		assertEquals("", text(R.id.mygridview_quality1, 0, R.id.tv_gv2_name));
		assertEquals("", text(R.id.gv_live_home, 3, R.id.tv_name_limit));
		// Cell 3 of the live-plant grid is now blank and opens nothing, but the other catalog grid
		// still opens product 105.
		assertNull(tapCell(R.id.gv_live_home, 3));
		assertEquals("105", tapCell(R.id.gv_azts_home, 1));

		// A pull the server does not answer, and one with no network, end too.
		stopServer();
		// With the server stopped, the pull ends after showing the server_error toast.
		pull();
		waitForToast(main.getString(R.string.server_error));
		assertTrue(ended(ptr));
		// With no network the pull ends without any wait for a toast, since ended() idles 500 ms
		// first.
		offline();
		assertTrue(ended(pull()));
	}

	/** Whether the pull has ended, once the frame's shortest loading time has passed. */
	private static boolean ended(PtrFrameLayout ptr) {
		// Idling 500 ms lets the frame's delayed completion run before isRefreshing is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return !ptr.isRefreshing();
	}
}
