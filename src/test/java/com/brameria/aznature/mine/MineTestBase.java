package com.brameria.aznature.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.SettingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.IdentityHashMap;
import java.util.Map;

/** Helpers for the Mine tab's screens: taps as a user makes them, screens opened from Intents. */
abstract class MineTestBase extends ShopTestBase {

	/** Taps a view of the dialog shown last. */
	static void tapDialog(int id) {
		tap(ShadowDialog.getLatestDialog().findViewById(id));
	}

	static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static final Map<Activity, ActivityController<?>> screens = new IdentityHashMap<>();

	/** Ends the screens a test opened, so that no Mine tab of an earlier test stays on the event bus. */
	@After
	public void closeScreens() {
		for (ActivityController<?> c : screens.values()) {
			c.pause().stop().destroy();
		}
		screens.clear();
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** Comes back to a screen that was covered by another one. */
	static void returnTo(Activity a) {
		screens.get(a).pause().stop().restart().start().resume();
	}

	/** Taps the view and opens the screen of class c that it starts. */
	static <T extends Activity> T go(Activity from, int id, Class<T> c) {
		tap(from, id);
		return open(c, started(from, c));
	}

	/** Taps the top bar's right text (or image) of a screen with one top bar. */
	static void tapTopRight(Activity a) {
		View txt = a.findViewById(R.id.ll_right_txt);
		tap(txt.getVisibility() == View.VISIBLE ? txt : a.findViewById(R.id.ll_right_img));
	}

	/** Logs in (unless telephone is null) and opens MainActivity's Mine tab. */
	static MainActivity mineTab(String telephone) {
		Intent intent = telephone == null ? new Intent() : loginAs(telephone);
		MainActivity main = open(MainActivity.class, intent);
		tap(((RadioGroup) main.findViewById(R.id.home_rgs)).getChildAt(3));
		return main;
	}

	/** The screen's own adapter behind a list (header rows of pull lists left out). */
	static ListAdapter rows(Activity a, int id) {
		View v = a.findViewById(id);
		ListAdapter ad = ((AbsListView) (v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : v)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** Row i of the list as its adapter draws it. */
	static View row(Activity a, int id, int i) {
		return rows(a, id).getView(i, null, (ViewGroup) a.findViewById(id));
	}

	static int count(Activity a, int id) {
		return rows(a, id).getCount();
	}

	static void tapRow(Activity a, int list, int i, int id) {
		tap(row(a, list, i).findViewById(id));
	}

	/** The Mine tab's top-bar image opens the settings. */
	static SettingActivity settingsOf(MainActivity main) {
		tap(main.findViewById(R.id.mCommonTopBar_fragment_mine).findViewById(R.id.ll_right_img));
		return open(SettingActivity.class, started(main, SettingActivity.class));
	}

	/** A copy of the account as the server holds it. */
	static JSONObject account(String id) {
		synchronized (server.state) {
			return (JSONObject) server.state.account(id).clone();
		}
	}

	/** Width of the bitmap the image view shows, 0 when it shows none. */
	static int bitmapWidth(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}
}
