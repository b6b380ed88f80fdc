package com.brameria.aznature.home;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.util.CommonUtil;

import org.junit.Before;

import java.util.List;

/** Browsing tests: taps as far apart as a user's, and the server's products. */
abstract class BrowsingTestBase extends ShopTestBase {

	/** CommonUtil.skip drops a tap within a second (real time) of the last; a user's pause is longer. */
	@Before
	public void clearTapGuard() throws ReflectiveOperationException {
		java.lang.reflect.Field f = CommonUtil.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
	}

	void tap(View v) throws ReflectiveOperationException {
		clearTapGuard();
		v.performClick();
	}

	static JSONObject product(String id) {
		synchronized (server.state) {
			return server.state.products.stream().filter(p -> id.equals(p.getString("productId"))).findFirst().get();
		}
	}

	/** Whether the server's table holds a row of account 1 (13800000001) for the product. */
	static boolean accountOneHas(List<JSONObject> table, String productId) {
		synchronized (server.state) {
			return table.stream().anyMatch(o -> "1".equals(o.getString("accountId")) && productId.equals(o.getString("productId")));
		}
	}
}
