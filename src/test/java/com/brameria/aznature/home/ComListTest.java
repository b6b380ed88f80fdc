/*
 * Drives the product list screen, reached from the home tab's 新品 header or through searchFromHome.
 * The screen holds a pull list and a pull grid over the same products, and one of them shows at a
 * time. Tests change the type through its popup, sort by price or sales, search with the keyword
 * box, and page with pull callbacks fetched by reflection. names reads the grid adapter and is
 * polled after each reload by tapAndReload.
 */
package com.brameria.aznature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.aznature.R;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The product list: paging, views, type filter, sorting, keyword, favourites, opening a product. */
public class ComListTest extends BrowsingTestBase {

	private ComListActivity screen;

	/** Opens the list from the home tab's 新品 header, as a user does. */
	private void openNewProducts() {
		MainActivity main = open(MainActivity.class, new Intent());
		screen = go(main, R.id.rl_new_fragment_home, ComListActivity.class);
		// The 新品 list holds exactly 4 products, so that count marks it as loaded.
		waitFor(() -> names().size() == 4);
	}

	/** The list of all products: the 新品 list, then 全部 in its type popup. */
	private void openAll() {
		openNewProducts();
		// 全部 loads every product, and the first page holds 10 of them.
		tapAndReload(openTypePopup().getContentView().findViewById(R.id.tv_all));
		assertEquals(10, names().size());
	}

	private PullToRefreshListView ptrList() {
		return view(screen, R.id.ptr_lv_product_list);
	}

	private PullToRefreshGridView ptrGrid() {
		return view(screen, R.id.ptr_gv_product_list);
	}

	/** The names the screen holds, in order (the grid's adapter shares the list's products). */
	private List<String> names() {
		ListAdapter a = ptrGrid().getRefreshableView().getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			names.add(((NewProductListListBean) a.getItem(i)).name);
		}
		return names;
	}

	private String typeLabel() {
		return text(screen, R.id.tx_ll_type_comlist);
	}

	/** Taps a view, then waits for the reloaded first page. */
	private void tapAndReload(View v) {
		v.performClick();
		// Waits only until some product shows; callers check the exact contents right after.
		waitFor(() -> !names().isEmpty());
	}

	@SuppressWarnings("unchecked")
	private <T extends View> PullToRefreshBase.OnRefreshListener2<T> pull(PullToRefreshBase<T> ptr) throws Exception {
		// Reads the listener the screen registered on PullToRefreshBase, so tests can call its
		// pull-up and pull-down callbacks directly instead of making gestures.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<T>) f.get(ptr);
	}

	@Test
	public void listPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		openAll();
		assertEquals("综合", typeLabel());
		List<String> first = names();

		pull(ptrList()).onPullUpToRefresh(ptrList());
		waitFor(() -> names().size() == 20);
		// A pull up appends the second page, so the first ten names stay in place and the count
		// becomes 20.
		assertEquals(first, names().subList(0, 10));

		// A pull down on the grid reloads only the first page, giving back the same ten names in
		// the same order.
		pull(ptrGrid()).onPullDownToRefresh(ptrGrid());
		waitFor(() -> names().size() == 10);
		assertEquals(first, names());
	}

	@Test
	public void typePopupFiltersTheRequest() {
		openNewProducts();
		// Each row gives the type label the screen must show, followed by the names it must list
		// in order.
		String[][] choices = { { "新品", "赣南脐橙 5kg", "东北黑木耳 250g", "有机西兰花 500g", "压榨花生油 5L" },
				{ "精选", "烟台红富士苹果 3kg", "云南普洱茶饼 357g", "福建白茶 200g", "五常大米 5kg", "绿萝盆栽" },
				{ "限时打折", "海南金钻凤梨 2个", "宁夏枸杞 500g", "长白山椴树蜂蜜 500g", "有机胡萝卜 1kg" } };
		int[] ids = { R.id.tv_new, R.id.tv_select, R.id.rl_sale_pop_comlist };
		for (int i = 0; i < ids.length; i++) {
			PopupWindow popup = openTypePopup();
			tapAndReload(popup.getContentView().findViewById(ids[i]));
			assertFalse(popup.isShowing());
			assertEquals(choices[i][0], typeLabel());
			assertEquals(Arrays.asList(choices[i]).subList(1, choices[i].length), names());
		}
		tapAndReload(openTypePopup().getContentView().findViewById(R.id.tv_all));
		assertEquals("综合", typeLabel());
		assertEquals(10, names().size());

		PopupWindow popup = openTypePopup();
		// Tapping the popup's dark backdrop closes it without changing the type, so the 10
		// products stay.
		popup.getContentView().findViewById(R.id.ll_pop_dack).performClick();
		assertFalse(popup.isShowing());
		assertEquals(10, names().size());
	}

	private PopupWindow openTypePopup() {
		screen.findViewById(R.id.ll_type_comlist).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void priceAndSalesTapsSortDescendingThenAscending() {
		openAll();
		View price = screen.findViewById(R.id.ll_rule_price_comlist);
		View sales = screen.findViewById(R.id.ll_rule_cell_comlist);
		// The first price tap sorts descending, the second ascending and the third descending
		// again; sales starts descending on its first tap.
		tapAndReload(price);
		assertEquals("发财树 中号", names().get(0));
		tapAndReload(price);
		assertEquals("有机胡萝卜 1kg", names().get(0));
		tapAndReload(price);
		assertEquals("发财树 中号", names().get(0));
		tapAndReload(sales);
		assertEquals("五常大米 5kg", names().get(0));
		tapAndReload(sales);
		assertEquals("君子兰", names().get(0));
	}

	@Test
	public void keywordTypedInTheBoxSearchesWithinTheType() {
		screen = searchFromHome("有机");
		// A home search for 有机 lands on the list with the keyword already in the box and three
		// matches.
		assertEquals(Arrays.asList("有机西兰花 500g", "有机胡萝卜 1kg", "有机小米 1kg"), names());
		assertEquals("有机", text(screen, R.id.edittext_comlist));

		// After the type is switched to 新品, typing 花 and sending returns only the 新品 products that
		// match.
		tapAndReload(openTypePopup().getContentView().findViewById(R.id.tv_new));
		EditText box = view(screen, R.id.edittext_comlist);
		box.setText("花");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> !names().isEmpty());
		assertEquals(Arrays.asList("有机西兰花 500g", "压榨花生油 5L"), names());
	}

	@Test
	public void keywordAfterASortPagesInTheSearchsOrder() throws Exception {
		openAll();
		List<String> unsorted = names();
		tapAndReload(screen.findViewById(R.id.ll_rule_price_comlist));
		EditText box = view(screen, R.id.edittext_comlist);
		// Sending the box after a price sort brings back the unsorted order, and paging from there
		// yields 20 distinct names, so page two follows the same order.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> names().size() == 10);
		assertEquals(unsorted, names());
		pull(ptrList()).onPullUpToRefresh(ptrList());
		waitFor(() -> names().size() == 20);
		assertEquals(20, new HashSet<>(names()).size());
	}

	@Test
	public void rowsAndGridCellsOpenTheirProduct() {
		openNewProducts();
		ListView list = ptrList().getRefreshableView();
		assertTrue(list.isShown());
		// The header views are skipped, so this row is the fourth product.
		int position = list.getHeaderViewsCount() + 3;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		assertEquals(names().get(3), productName(started(screen, ComDetalsActivity.class)));

		tap(screen, R.id.ll_imshow_comlist);
		GridView grid = ptrGrid().getRefreshableView();
		waitFor(() -> {
			// Advances the main looper on each poll so the newly shown grid can lay out its cells.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return grid.getChildCount() > 0;
		});
		assertTrue(grid.isShown());
		assertFalse(list.isShown());
		// The grid has no header, so cell 0 is the first product.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(names().get(0), productName(started(screen, ComDetalsActivity.class)));

		tap(screen, R.id.ll_imshow_comlist);
		assertTrue(list.isShown());
		assertFalse(grid.isShown());
	}

	private static String productName(Intent detail) {
		return product(detail.getStringExtra("productId")).getString("name");
	}

	@Test
	public void favouritingARowOrCellNeedsLoginThenStoresIt() {
		openNewProducts();
		ListView list = ptrList().getRefreshableView();
		GridView grid = ptrGrid().getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		tap(row.findViewById(R.id.tv_collection_comlist));
		started(screen, LoginActivity.class);

		loginAs("13800000001");
		row.findViewById(R.id.tv_collection_comlist).performClick();
		waitForToast("收藏成功");
		// Grid cell 1 holds product 106, while the row favourited above holds 101; both must end
		// up stored for account 1.
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.tv_gv_item_comlist).performClick();
		waitFor(() -> accountOneHas(server.state.favourites, "106"));
		assertTrue(accountOneHas(server.state.favourites, "101"));
	}
}
