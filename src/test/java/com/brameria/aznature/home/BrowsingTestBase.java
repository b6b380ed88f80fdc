package com.brameria.aznature.home;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.ShopTestBase;

import java.util.List;

/** Browsing tests: taps as far apart as a user's, and the server's products. */
abstract class BrowsingTestBase extends ShopTestBase {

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
