package com.brameria.aznature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.home.ComListActivity;
import com.brameria.aznature.home.PopularSearchActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import shopstub.ShopState;

/** Helpers of the screen tests: screens opened from Intents, lists, dialogs, top bars, the server's records. */
public abstract class ScreenTestBase extends ShopTestBase {

	private static final Map<Activity, ActivityController<?>> screens = new IdentityHashMap<>();

	/** Ends the screens a test opened, so that none of them stays on the event bus in the next test. */
	@After
	public void closeScreens() {
		List<ActivityController<?>> opened = new ArrayList<>(screens.values());
		screens.clear();
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** Comes back to a screen that was covered by another one. */
	protected static void returnTo(Activity a) {
		screens.get(a).pause().stop().restart().start().resume();
	}

	/** Builds the screen the activity started, after checking which one it is. */
	protected static <T extends Activity> T opened(Activity from, Class<T> c) {
		return open(c, started(from, c));
	}

	/** Taps the view and opens the screen of class c that it starts. */
	protected static <T extends Activity> T go(Activity from, int id, Class<T> c) {
		tap(from, id);
		return opened(from, c);
	}

	/** Waits for the activity to start the next screen, which must be of class c (a login starts it late). */
	protected static Intent waitForStart(Activity a, Class<?> c) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		return started(a, c);
	}

	/** Opens MainActivity from the Intent (a login's, or the launcher's) and taps the tab, as a user does. */
	protected static MainActivity mainOnTab(Intent intent, int tab) {
		MainActivity main = open(MainActivity.class, intent);
		tap(((RadioGroup) main.findViewById(R.id.home_rgs)).getChildAt(tab));
		return main;
	}

	/** Searches the keyword from the home tab's search box, as a user does; returns the list once it shows products. */
	protected static ComListActivity searchFromHome(String keyWord) {
		PopularSearchActivity search = go(open(MainActivity.class, new Intent()), R.id.ll_search_home,
				PopularSearchActivity.class);
		type(search, R.id.edittext_popsearch, keyWord);
		ComListActivity list = go(search, R.id.tv_search_popsearch, ComListActivity.class);
		waitFor(() -> count(list, R.id.ptr_lv_product_list) > 0);
		return list;
	}

	/** Opens the product's detail as a user does: searches its name and taps its row. */
	protected static ComDetalsActivity detailOf(String productId) {
		ComListActivity list = searchFromHome(find(server.state.products, "productId", productId).getString("name"));
		ListView rows = list.<PullToRefreshListView>findViewById(R.id.ptr_lv_product_list).getRefreshableView();
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		return opened(list, ComDetalsActivity.class);
	}

	/** Taps the top bar's right text (or image, when the text is hidden). */
	protected static void tapTopRight(View topBar) {
		View txt = topBar.findViewById(R.id.ll_right_txt);
		tap(txt.getVisibility() == View.VISIBLE ? txt : topBar.findViewById(R.id.ll_right_img));
	}

	protected static void tapTopRight(Activity a) {
		tapTopRight(a.getWindow().getDecorView());
	}

	/** Taps a view of the dialog shown last. */
	protected static void tapDialog(int id) {
		tap(ShadowDialog.getLatestDialog().findViewById(id));
	}

	protected static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Checks the latest dialog's question and presses its right (yes) button. */
	protected static void confirm(String question) {
		assertEquals(question, dialogText(R.id.tv_title));
		tapDialog(R.id.tv_right);
	}

	/** The screen's own adapter behind a list or grid (header rows of pull lists left out). */
	protected static ListAdapter rows(Activity a, int id) {
		View v = a.findViewById(id);
		ListAdapter ad = ((AbsListView) (v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : v)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** Row i of the list as its adapter draws it. */
	protected static View row(Activity a, int id, int i) {
		return rows(a, id).getView(i, null, (ViewGroup) a.findViewById(id));
	}

	protected static int count(Activity a, int id) {
		return rows(a, id).getCount();
	}

	protected static void tapRow(Activity a, int list, int i, int id) {
		tap(row(a, list, i).findViewById(id));
	}

	/** The server's first entry of the list whose keys hold the values (key, value, ...), or null. */
	protected static JSONObject find(List<JSONObject> list, String... keyValues) {
		synchronized (server.state) {
			return ShopState.find(list, keyValues);
		}
	}

	/** Takes the device off the network. */
	protected static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Pulls the list down as a user does: it shows it is refreshing and calls the screen. */
	@SuppressWarnings("unchecked")
	protected static void pullDown(Activity a, int id) {
		PullToRefreshListView list = a.findViewById(id);
		list.setRefreshing();
		((PullToRefreshBase.OnRefreshListener2<ListView>) a).onPullDownToRefresh(list);
	}

	protected static boolean refreshing(Activity a, int id) {
		return a.<PullToRefreshListView>findViewById(id).isRefreshing();
	}

	/** The list is told of each change of its rows and ends its refresh once the screen's load is over. */
	protected static void assertSettled(Activity a, int id) {
		PullToRefreshListView list = a.findViewById(id);
		assertEquals(list.getRefreshableView().getAdapter().getCount(), list.getRefreshableView().getCount());
		assertFalse(refreshing(a, id));
	}

	/** Pulls both lists down and checks that each settles once its load is over. */
	protected static void pullDownAndSettle(Activity a, int aList, Activity b, int bList) {
		pullDown(a, aList);
		pullDown(b, bList);
		waitFor(() -> !refreshing(a, aList) && !refreshing(b, bList));
		assertSettled(a, aList);
		assertSettled(b, bList);
	}
}
