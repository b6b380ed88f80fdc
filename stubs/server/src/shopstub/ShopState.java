// Stand-in for the app's shop server: its in-memory state, loaded fresh from the seed file
// (stubs/server/seed.json). In the seed a text "now-2.5" becomes the time 2.5 days ago and
// "day+30" the date 30 days ahead, so dates follow the clock; seed orders list only their lines.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopState {

	static final int PAGE_SIZE = 10;

	public final List<JSONObject> products, accounts, addresses, cartLines, favourites, orders, replies, messages;
	final List<JSONObject> catalogs, scoreProducts, banners, hotQueries, scoreLogs;
	public final List<JSONObject> feedback = new ArrayList<>();
	/** Telephone to the last SMS code made for it. */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Uploaded files by their path under /aznature. */
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** The delivery fee of a cash order. */
	final double fee;
	private final File images;
	private int lastId = 5000;

	ShopState(File seedFile) throws IOException {
		images = new File(seedFile.getAbsoluteFile().getParentFile(), "images");
		String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"(now|day)([+-][0-9.]+)\"").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			long at = System.currentTimeMillis() + (long) (Double.parseDouble(m.group(2)) * 86400000L);
			m.appendReplacement(sb, "\"" + (m.group(1).equals("now") ? time(at) : time(at).substring(0, 10)) + "\"");
		}
		JSONObject seed = JSON.parseObject(m.appendTail(sb).toString());
		fee = seed.getDoubleValue("fee");
		catalogs = list(seed, "catalogs");
		products = list(seed, "products");
		scoreProducts = list(seed, "scoreProducts");
		banners = list(seed, "banners");
		hotQueries = list(seed, "hotQueries");
		accounts = list(seed, "accounts");
		addresses = list(seed, "addresses");
		cartLines = list(seed, "cartLines");
		favourites = list(seed, "favourites");
		replies = list(seed, "replies");
		messages = list(seed, "messages");
		scoreLogs = list(seed, "scoreLogs");
		orders = new ArrayList<>();
		for (JSONObject o : list(seed, "orders")) {
			String accountId = o.getString("accountId");
			JSONObject order = makeOrder(o.getString("orderId"), accountId, defaultAddress(accountId), list(o, "lines"), o.getString("status"));
			o.remove("lines");
			order.putAll(o);
			orders.add(order);
		}
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		return a == null ? new ArrayList<>() : new ArrayList<>(a.toJavaList(JSONObject.class));
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** The first entry whose keys hold the values, given as key, value, key, value...; or null. */
	public static JSONObject find(List<JSONObject> list, String... keyValues) {
		outer:
		for (JSONObject o : list) {
			for (int i = 0; i < keyValues.length; i += 2) {
				if (!keyValues[i + 1].equals(o.getString(keyValues[i]))) {
					continue outer;
				}
			}
			return o;
		}
		return null;
	}

	public static List<JSONObject> all(List<JSONObject> list, String key, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : list) {
			if (value.equals(o.getString(key))) {
				found.add(o);
			}
		}
		return found;
	}

	/** A catalogue or score product. */
	JSONObject product(String id) {
		JSONObject p = find(products, "productId", id);
		return p != null ? p : find(scoreProducts, "productId", id);
	}

	public JSONObject account(String id) {
		return find(accounts, "accountId", id);
	}

	JSONObject defaultAddress(String accountId) {
		JSONObject found = null;
		for (JSONObject a : all(addresses, "accountId", accountId)) {
			if ("y".equals(a.getString("isdefault"))) {
				found = a;
			}
		}
		return found;
	}

	/** One zero-based page of the list, with the count of the whole list. */
	static JSONObject page(List<?> list, String pageNum) {
		int n = pageNum.isEmpty() ? 0 : Integer.parseInt(pageNum);
		int from = Math.min(n * PAGE_SIZE, list.size()), to = Math.min(from + PAGE_SIZE, list.size());
		return new JSONObject().fluentPut("recordCount", list.size()).fluentPut("recordList", new ArrayList<>(list.subList(from, to)));
	}

	/**
	 * An order of the lines ({productId, buyCount}) to the address, with a new id when id is null.
	 * Lines of score products make a score order: amountExchangeScore and no totalAmount. It is not
	 * added to the orders.
	 */
	JSONObject makeOrder(String id, String accountId, JSONObject address, List<JSONObject> lines, String status) {
		id = id == null ? newId() : id;
		JSONObject order = new JSONObject().fluentPut("orderId", id).fluentPut("orderCode", "AZ" + id)
				.fluentPut("accountId", accountId).fluentPut("status", status).fluentPut("createTime", now());
		if (address != null) {
			order.put("address", address.clone());
		}
		List<JSONObject> items = new ArrayList<>();
		double sum = 0;
		int score = 0;
		for (JSONObject line : lines) {
			JSONObject p = product(line.getString("productId"));
			int n = line.getIntValue("buyCount");
			items.add(new JSONObject().fluentPut("productId", p.getString("productId")).fluentPut("productName", p.getString("name"))
					.fluentPut("imgUrl", p.getString("smallPicturePath")).fluentPut("count", String.valueOf(n)));
			order.putIfAbsent("ownManageStatus", p.getString("ownManageStatus"));
			sum += p.getDoubleValue("nowprice") * n;
			score += p.getIntValue("score") * n;
		}
		order.put("orderItemList", items);
		if (scoreProducts.contains(product(lines.get(0).getString("productId")))) {
			order.put("amountExchangeScore", String.valueOf(score));
		} else {
			order.put("totalAmount", money(sum));
			order.put("fee", money(fee));
			order.put("ptotal", money(sum + fee));
		}
		return order;
	}

	/** An uploaded file or a seed image, by its path under /aznature; null when there is none. */
	byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		File f = new File(images, path.substring(path.lastIndexOf('/') + 1));
		return path.startsWith("/images/") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}
}
