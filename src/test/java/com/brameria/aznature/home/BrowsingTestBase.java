package com.brameria.aznature.home;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.ScreenTestBase;

import java.util.List;

/** Browsing tests: the server's products, favourites and cart. */
abstract class BrowsingTestBase extends ScreenTestBase {

	static JSONObject product(String id) {
		return find(server.state.products, "productId", id);
	}

	/** Whether the server's table holds a row of account 1 (13800000001) for the product. */
	static boolean accountOneHas(List<JSONObject> table, String productId) {
		return find(table, "accountId", "1", "productId", productId) != null;
	}
}
