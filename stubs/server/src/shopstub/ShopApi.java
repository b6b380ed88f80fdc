// Stand-in for the app's shop server: one method per path the app calls (under /aznature/), each
// doing its work on ShopState and answering with the keys the app's parsers read.
package shopstub;

import static shopstub.ShopState.all;
import static shopstub.ShopState.find;
import static shopstub.ShopState.money;
import static shopstub.ShopState.now;
import static shopstub.ShopState.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Answers the shop app's API calls against one shared ShopState. handle maps a request path to a
 * method that reads its parameters from Params and reads or changes the state's lists of JSON
 * records: accounts, products, cart lines, orders, addresses, replies and messages. Each method
 * returns a JSONObject built by ok or fail, so every reply has a "result" flag and a "message",
 * with the payload under "object" or a named page key. Records are mutable JSONObjects held in the
 * state, so changing one found by find changes the stored record. Replies that must differ from
 * the stored record, as in userInfo, repliesOf and productDetail, work on a clone.
 */
class ShopApi {

	/**
	 * Handlers read and change this state in place, so each call sees the changes made by earlier
	 * calls.
	 */
	private final ShopState s;
	/**
	 * Only mobileCode draws from this, to make six-digit SMS codes.
	 */
	private final Random random = new Random();

	ShopApi(ShopState state) {
		s = state;
	}

	/** The reply to an API path, or null when the path is none. */
	Object handle(String path, ShopServer.Params p) {
		// An unknown path falls to default and gives null rather than a fail reply, so "no such
		// path" stays distinct from a failed call.
		return switch (path) {
			case "mobileCodeFront/getmobilecode" -> mobileCode(p);
			case "accountFront/doRegister" -> register(p);
			case "accountFront/doLogin" -> login(p);
			case "accountFront/thirdLogin" -> thirdLogin(p);
			case "accountFront/findPasswordNext" -> checkCode(p);
			case "accountFront/changePwd" -> changePassword(p);
			case "accountFront/findAccountInfo" -> accountInfo(p);
			case "accountFront/updateAccountInfo" -> updateAccount(p);
			case "accountFront/updateAccountPwd" -> updatePassword(p);
			case "accountFront/saveFeedBack" -> feedback(p);
			case "uploadFront/uploadImgIndexMultipart" -> uploadAvatar(p);
			case "uploadFront/uploadMultipart" -> uploadIdCards(p);
			case "productFront/index" -> index();
			case "productFront/catalogIndex" -> catalogIndex(p);
			// The hot-query list goes out as it is stored, under "object".
			case "productFront/findHotQuery" -> ok("").fluentPut("object", s.hotQueries);
			case "productFront/loadMoreProduct" -> moreProducts(p);
			case "productFront/findProductDetail" -> productDetail(p);
			case "productFront/findReplyList" -> ok("").fluentPut("replyPageBean",
					page(repliesOf(p.get("productId")), p.get("pageNum")));
			case "productFront/addToFavorite" -> addFavorite(p);
			case "accountFront/findMyFavorite" -> ok("").fluentPut("favoritePageBean", page(favouritesOf(p.get("accountId")), p.get("pageNum")));
			// removeIf returns true only when something matched, so an id with no favourite
			// answers fail. The match is on productId only, so one call removes that product's
			// favourites for every account.
			case "accountFront/deleteFavorite" -> s.favourites.removeIf(f -> p.get("productId").equals(f.getString("productId")))
					? ok("删除成功") : fail("删除失败");
			case "cartFront/addToCart" -> addToCart(p);
			case "cartFront/findCartInfo" -> cartInfo(p);
			case "cartFront/notifyCart" -> setQuantity(p);
			case "cartFront/updateCardItem" -> tick(p);
			case "cartFront/deleteCardItem" -> deleteLines(p);
			case "cartFront/confirmCartInfo" -> confirmCart(p);
			case "orderFront/insertAndPay" -> insertOrder(p);
			case "orderFront/fingPayInfo" -> payInfo(p);
			case "orderFront/findOrderInfo" -> findOrders(p);
			case "orderFront/modifyOrderStatus" -> orderStatus(p);
			// As with favourites, fail comes back only when no order has this orderId.
			case "orderFront/removeOrder" -> s.orders.removeIf(o -> p.get("orderId").equals(o.getString("orderId")))
					? ok("删除成功") : fail("订单不存在");
			case "orderFront/orderComment" -> comment(p);
			case "accountFront/findOrderCount" -> orderCount(p);
			case "orderFront/doExchangeScore" -> exchange(p);
			case "accountFront/saveOrUpdateAddress" -> saveAddress(p);
			case "accountFront/deleteAddress" -> s.addresses.removeIf(a -> p.get("addressId").equals(a.getString("addressId")))
					? ok("删除成功") : fail("地址不存在");
			// The account's addresses are listed in stored order, without paging.
			case "accountFront/findAddressInfo" -> ok("").fluentPut("object", all(s.addresses, "accountId", p.get("accountId")));
			case "accountFront/findMyNews" -> ok("").fluentPut("replyPageBean",
					page(newestFirst(all(s.messages, "accountId", p.get("accountId")), "createDate"), p.get("pageNum")));
			case "accountFront/deleteNews" -> deleteNews(p);
			case "accountFront/findMyPerformance" -> performance(p);
			case "accountFront/findMyStore" -> myScore(p);
			case "accountFront/findStoreDetail" -> ok("").fluentPut("scoreDetailBean",
					page(newestFirst(all(s.scoreLogs, "accountId", p.get("accountId")), "createTime"), p.get("pageNum")));
			default -> null;
		};
	}

	/**
	 * fluentPut returns the same object, so callers chain payload keys onto the result of ok or
	 * fail.
	 */
	private static JSONObject ok(String message) {
		return new JSONObject().fluentPut("result", true).fluentPut("message", message);
	}

	/**
	 * A fail reply carries no payload, only result false and the message.
	 */
	private static JSONObject fail(String message) {
		return new JSONObject().fluentPut("result", false).fluentPut("message", message);
	}

	/**
	 * Copies only the named keys. A key missing from the source is still put, with a null value.
	 */
	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}

	/**
	 * Sorts the list passed in, in place, and returns it. Dates compare as text, so they order by
	 * time only when all are written in one fixed-width form. nullsFirst followed by reversed puts
	 * records without a date last.
	 */
	private static List<JSONObject> newestFirst(List<JSONObject> list, String dateKey) {
		list.sort(Comparator.comparing((JSONObject o) -> o.getString(dateKey), Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
		return list;
	}

	/**
	 * An empty string counts as 0 and "3" gives 3. Any other non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	private static int number(String text) {
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	// ---- accounts

	private JSONObject userInfo(JSONObject account) {
		// The clone lets the password be removed from the reply while the stored account keeps it.
		// cardGoodsCount counts cart lines, not units: two lines of 3 and 1 units give "2".
		JSONObject u = (JSONObject) account.clone();
		u.remove("password");
		u.put("cardGoodsCount", String.valueOf(all(s.cartLines, "accountId", account.getString("accountId")).size()));
		return u;
	}

	private JSONObject newAccount() {
		// The account is added to the state before the caller sets its telephone or open id, so
		// those later fluentPut calls land on the stored record.
		JSONObject a = new JSONObject().fluentPut("accountId", s.newId()).fluentPut("accountType", "customer")
				.fluentPut("authStatus", "n").fluentPut("score", 0);
		s.accounts.add(a);
		return a;
	}

	private JSONObject mobileCode(ShopServer.Params p) {
		// %06d pads to six digits, so 42 becomes "000042". A new code for the same telephone
		// replaces the old one, and the code is printed to standard output.
		String code = String.format("%06d", random.nextInt(1000000));
		s.smsCodes.put(p.get("telephone"), code);
		System.out.println("SMS code for " + p.get("telephone") + ": " + code);
		return ok("验证码已发送");
	}

	private JSONObject register(ShopServer.Params p) {
		String tel = p.get("telephone");
		// The stored code is null for a telephone that never asked for one, so equals gives false
		// and the check fails instead of throwing.
		if (!p.get("mobileCode").equals(s.smsCodes.get(tel))) {
			return fail("验证码错误");
		}
		if (find(s.accounts, "telephone", tel) != null) {
			return fail("该手机号已注册");
		}
		// The telephone also serves as the first nickname. superVisitCode is what performance
		// later uses to link this account to its referrer.
		JSONObject a = newAccount().fluentPut("telephone", tel).fluentPut("password", p.get("password"))
				.fluentPut("nickName", tel).fluentPut("superVisitCode", p.get("superVisitCode"));
		return ok("注册成功").fluentPut("object", userInfo(a));
	}

	private JSONObject login(ShopServer.Params p) {
		JSONObject a = find(s.accounts, "telephone", p.get("telephone"));
		// An unknown telephone and a wrong password give the same message.
		if (a == null || !p.get("password").equals(a.getString("password"))) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功").fluentPut("object", userInfo(a));
	}

	private JSONObject thirdLogin(ShopServer.Params p) {
		// Third-party accounts are keyed by the pair of loginType and openId. The first login
		// creates the account, and a later one reuses it, ignoring any nickName or indexImg sent
		// then.
		JSONObject a = find(s.accounts, "loginType", p.get("loginType"), "openId", p.get("openId"));
		if (a == null) {
			a = newAccount().fluentPut("loginType", p.get("loginType")).fluentPut("openId", p.get("openId"))
					.fluentPut("nickName", p.get("nickName")).fluentPut("indexImg", p.get("indexImg"));
		}
		return ok("登录成功").fluentPut("object", userInfo(a));
	}

	private JSONObject checkCode(ShopServer.Params p) {
		// Registration is checked before the code, so an unregistered number reports that first.
		if (find(s.accounts, "telephone", p.get("telephone")) == null) {
			return fail("该手机号未注册");
		}
		return p.get("mobileCode").equals(s.smsCodes.get(p.get("telephone"))) ? ok("验证成功") : fail("验证码错误");
	}

	private JSONObject changePassword(ShopServer.Params p) {
		JSONObject a = find(s.accounts, "telephone", p.get("telephone"));
		if (a == null) {
			return fail("该手机号未注册");
		}
		a.put("password", p.get("newPassword"));
		return ok("密码修改成功");
	}

	private JSONObject accountInfo(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		return a == null ? fail("用户不存在") : ok("").fluentPut("object", userInfo(a));
	}

	private JSONObject updateAccount(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		if (a == null) {
			return fail("用户不存在");
		}
		// An empty parameter leaves the stored value alone, so this call cannot clear a field.
		for (String key : new String[] {"nickName", "sex", "birthday"}) {
			if (!p.get(key).isEmpty()) {
				a.put(key, p.get(key));
			}
		}
		return ok("修改成功");
	}

	private JSONObject updatePassword(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		// An unknown account and a wrong old password give the same message.
		if (a == null || !p.get("oldPassword").equals(a.getString("password"))) {
			return fail("原密码错误");
		}
		a.put("password", p.get("newPassword"));
		return ok("密码修改成功");
	}

	private JSONObject feedback(ShopServer.Params p) {
		s.feedback.add(new JSONObject().fluentPut("telephone", p.get("telephone")).fluentPut("content", p.get("content")));
		return ok("感谢您的反馈");
	}

	private String store(String accountId, ShopServer.Part part) {
		// The path is /upload/<accountId>/<newId>_<fileName>. The fresh id keeps two uploads with
		// the same file name apart. The bytes are kept in s.uploads under that path.
		String path = "/upload/" + accountId + "/" + s.newId() + "_" + part.fileName;
		s.uploads.put(path, part.data);
		return path;
	}

	private JSONObject uploadAvatar(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		List<ShopServer.Part> files = p.files("file");
		// Only the first part named "file" is stored, and any further parts are ignored.
		if (a == null || files.isEmpty()) {
			return fail("上传失败");
		}
		String path = store(a.getString("accountId"), files.get(0));
		a.put("indexImg", path);
		return ok("上传成功").fluentPut("object", new JSONObject().fluentPut("urlPath", path));
	}

	private JSONObject uploadIdCards(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		List<ShopServer.Part> files = p.files("files");
		// At least two parts are needed. Every part sent is stored, and the account's authStatus
		// becomes "y" straight away.
		if (a == null || files.size() < 2) {
			return fail("请上传身份证正反面");
		}
		List<String> paths = new ArrayList<>();
		for (ShopServer.Part f : files) {
			paths.add(store(a.getString("accountId"), f));
		}
		a.put("idCardImgs", paths);
		a.put("authStatus", "y");
		return ok("认证成功");
	}

	// ---- catalogue and favourites

	private List<JSONObject> flagged(String flag) {
		// Products whose field named by flag holds exactly "y".
		return all(s.products, flag, "y");
	}

	private JSONObject index() {
		List<JSONObject> sections = new ArrayList<>();
		// There is one section per catalog, in s.catalogs order. Each section holds only a
		// productList, with no catalog name.
		for (JSONObject c : s.catalogs) {
			sections.add(new JSONObject().fluentPut("productList", all(s.products, "catalogId", c.getString("catalogId"))));
		}
		return ok("").fluentPut("object", new JSONObject().fluentPut("indexImgList", s.banners)
				.fluentPut("newProductList", flagged("isnew")).fluentPut("saleProductList", flagged("issal"))
				.fluentPut("selectProductList", flagged("isselect")).fluentPut("catalogProductList", sections));
	}

	private JSONObject catalogIndex(ShopServer.Params p) {
		String id = p.get("catalogId");
		// An empty catalogId lists every product.
		return ok("").fluentPut("object", new JSONObject().fluentPut("catalogList", s.catalogs)
				.fluentPut("recordList", id.isEmpty() ? s.products : all(s.products, "catalogId", id)));
	}

	private JSONObject moreProducts(ShopServer.Params p) {
		// A productType of "issale" reads the stored flag key "issal", and an empty type skips the
		// flag filter. The name test is a substring match, so an empty key matches every product.
		String type = p.get("productType"), flag = type.equals("issale") ? "issal" : type;
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject prod : s.products) {
			if ((flag.isEmpty() || "y".equals(prod.getString(flag))) && prod.getString("name").contains(p.get("key"))) {
				list.add(prod);
			}
		}
		// Only "nowprice" and "sell_count" sort, and the latter reads the sellCount key. Any other
		// column keeps s.products order. The order is descending only for the exact text "desc".
		Comparator<JSONObject> order = switch (p.get("orderColumn")) {
			case "nowprice" -> Comparator.comparingDouble(o -> o.getDoubleValue("nowprice"));
			case "sell_count" -> Comparator.comparingInt(o -> o.getIntValue("sellCount"));
			default -> null;
		};
		if (order != null) {
			list.sort(p.get("sort").equals("desc") ? order.reversed() : order);
		}
		return ok("").fluentPut("object", page(list, p.get("pageNum")));
	}

	/** The product's replies, newest first, each with its author. */
	private List<JSONObject> repliesOf(String productId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject r : newestFirst(all(s.replies, "productId", productId), "createDate")) {
			// Each reply is cloned before the author is added, so the stored reply is left
			// unchanged. userName carries the author's telephone.
			JSONObject a = s.account(r.getString("accountId"));
			list.add(((JSONObject) r.clone()).fluentPut("account", pick(a, "nickName", "indexImg")
					.fluentPut("userName", a.getString("telephone"))));
		}
		return list;
	}

	private boolean isFavourite(String accountId, String productId) {
		return find(s.favourites, "accountId", accountId, "productId", productId) != null;
	}

	private JSONObject productDetail(ShopServer.Params p) {
		JSONObject prod = s.product(p.get("productId"));
		if (prod == null) {
			return fail("商品不存在");
		}
		List<JSONObject> replies = repliesOf(p.get("productId"));
		// The clone keeps replyList off the stored product. Only the three newest replies are
		// embedded: with 5 replies, subList(0, 3) takes indices 0 to 2, while replyCount still
		// says "5". isFavorite reads the accId parameter, not accountId.
		return ok("").fluentPut("object", ((JSONObject) prod.clone()).fluentPut("replyList", replies.subList(0, Math.min(3, replies.size())))
				.fluentPut("replyCount", String.valueOf(replies.size()))
				.fluentPut("isFavorite", isFavourite(p.get("accId"), p.get("productId"))));
	}

	private JSONObject addFavorite(ShopServer.Params p) {
		if (s.account(p.get("accountId")) == null) {
			return fail("请先登录");
		}
		if (s.product(p.get("productId")) == null) {
			return fail("商品不存在");
		}
		// A favourite that already exists answers ok and is not added a second time.
		if (isFavourite(p.get("accountId"), p.get("productId"))) {
			return ok("已收藏");
		}
		s.favourites.add(new JSONObject().fluentPut("accountId", p.get("accountId"))
				.fluentPut("productId", p.get("productId")).fluentPut("createTime", now()));
		return ok("收藏成功");
	}

	private List<JSONObject> favouritesOf(String accountId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject f : newestFirst(all(s.favourites, "accountId", accountId), "createTime")) {
			// These are the stored product records themselves, ordered by newest favourite first.
			list.add(s.product(f.getString("productId")));
		}
		return list;
	}

	// ---- cart

	/** Cart lines as the app's ProductBeans. */
	private List<JSONObject> items(List<JSONObject> lines) {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject l : lines) {
			JSONObject prod = s.product(l.getString("productId"));
			// Each line takes its price under the key "nowpricre" and its image under "imgUrl",
			// read from the product's smallPicturePath.
			items.add(pick(l, "cardItemId", "productId", "buyCount", "isActive").fluentPut("name", prod.get("name"))
					.fluentPut("imgUrl", prod.get("smallPicturePath")).fluentPut("nowpricre", prod.get("nowprice"))
					.fluentPut("ownManageStatus", prod.get("ownManageStatus")));
		}
		return items;
	}

	private List<JSONObject> ticked(String accountId, String own) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject l : all(s.cartLines, "accountId", accountId)) {
			// A line counts as ticked when isActive is "y" and its product's ownManageStatus
			// equals own. confirmCart and insertOrder both select lines this way, so the order
			// holds the lines shown at confirmation if the cart has not changed in between.
			if ("y".equals(l.getString("isActive")) && own.equals(s.product(l.getString("productId")).getString("ownManageStatus"))) {
				list.add(l);
			}
		}
		return list;
	}

	private JSONObject addToCart(ShopServer.Params p) {
		String acc = p.get("accountId");
		if (s.account(acc) == null) {
			return fail("请先登录");
		}
		// Every id is checked before any line changes, so a bad id in "1,2,x" leaves the cart
		// untouched. A repeated id, as in "1,1", adds its count twice.
		List<String> ids = Arrays.asList(p.get("productIdString").split(","));
		for (String id : ids) {
			if (find(s.products, "productId", id) == null) {
				return fail("商品不存在");
			}
		}
		for (String id : ids) {
			JSONObject l = find(s.cartLines, "accountId", acc, "productId", id);
			if (l == null) {
				l = new JSONObject().fluentPut("cardItemId", s.newId()).fluentPut("accountId", acc)
						.fluentPut("productId", id).fluentPut("buyCount", 0).fluentPut("isActive", "y");
				s.cartLines.add(l);
			}
			// A new line starts at 0 and ticked. An existing line with 2 plus a buyCount of 3
			// gives 5, and an empty buyCount adds 0.
			l.put("buyCount", l.getIntValue("buyCount") + number(p.get("buyCount")));
		}
		return ok("加入购物车成功");
	}

	private JSONObject cartInfo(ShopServer.Params p) {
		String acc = p.get("accountId");
		List<JSONObject> lines = all(s.cartLines, "accountId", acc);
		if (lines.isEmpty()) {
			return fail("购物车为空,请继续购买商品");
		}
		double amount = 0;
		int size = 0;
		// amount and productSize count ticked lines only, while cardItemList shows every line. A
		// ticked line of 2 at 10.5 plus an unticked line of 1 at 4 gives money(21.0) and "2".
		for (JSONObject l : lines) {
			if ("y".equals(l.getString("isActive"))) {
				amount += s.product(l.getString("productId")).getDoubleValue("nowprice") * l.getIntValue("buyCount");
				size += l.getIntValue("buyCount");
			}
		}
		return ok("").fluentPut("object", new JSONObject().fluentPut("cardItemList", items(lines))
				.fluentPut("amount", money(amount)).fluentPut("productSize", String.valueOf(size)));
	}

	private JSONObject setQuantity(ShopServer.Params p) {
		JSONObject l = find(s.cartLines, "accountId", p.get("accountId"), "productId", p.get("productId"));
		// The line is found by productId, not cardItemId. The count must be at least 1, and
		// non-numeric text throws in number.
		int n = number(p.get("currentBuyNumber"));
		if (l == null || n < 1) {
			return fail("修改失败");
		}
		l.put("buyCount", n);
		return ok("修改成功");
	}

	private JSONObject tick(ShopServer.Params p) {
		// Ids here are separated by ':', not ','. status is stored as sent, and elsewhere only "y"
		// counts as ticked.
		List<String> ids = Arrays.asList(p.get("productIdString").split(":"));
		for (JSONObject l : all(s.cartLines, "accountId", p.get("accountId"))) {
			if (ids.contains(l.getString("productId"))) {
				l.put("isActive", p.get("status"));
			}
		}
		return ok("修改成功");
	}

	private JSONObject deleteLines(ShopServer.Params p) {
		List<String> ids = Arrays.asList(p.get("cardItemIdString").split(":"));
		// Only the caller's lines are matched, so cardItemIds belonging to another account are
		// left alone.
		s.cartLines.removeIf(l -> p.get("accountId").equals(l.getString("accountId")) && ids.contains(l.getString("cardItemId")));
		return ok("删除成功");
	}

	// ---- orders

	private JSONObject confirmCart(ShopServer.Params p) {
		String acc = p.get("accountId");
		// Nothing is changed here. fee is s.fee for every order, and address is the account's
		// default, which insertOrder requires before it goes on.
		List<JSONObject> lines = ticked(acc, p.get("ownManageStatus"));
		if (lines.isEmpty()) {
			return fail("请选择商品");
		}
		return ok("").fluentPut("object", new JSONObject().fluentPut("cardItemList", items(lines))
				.fluentPut("fee", money(s.fee)).fluentPut("address", s.defaultAddress(acc)));
	}

	private JSONObject payBean(JSONObject order) {
		List<JSONObject> items = order.getJSONArray("orderItemList").toJavaList(JSONObject.class);
		List<String> names = new ArrayList<>();
		for (JSONObject i : items) {
			names.add(i.getString("productName"));
		}
		JSONObject a = order.getJSONObject("address");
		// WIDsubject is the first item's name, plus a count when there are more: three items turn
		// "A" into "A等3件商品". The receiving address joins addressName and pcadetail with no
		// separator.
		return new JSONObject().fluentPut("WIDout_trade_no", order.get("orderCode"))
				.fluentPut("WIDsubject", names.get(0) + (names.size() > 1 ? "等" + names.size() + "件商品" : ""))
				.fluentPut("WIDprice", order.get("ptotal")).fluentPut("WIDreceive_name", a.get("receiveName"))
				.fluentPut("WIDreceive_address", a.getString("addressName") + a.getString("pcadetail"))
				.fluentPut("WIDreceive_mobile", a.get("telephone"));
	}

	private JSONObject insertOrder(ShopServer.Params p) {
		String acc = p.get("accountId"), own = p.get("ownManageStatus");
		List<JSONObject> lines = ticked(acc, own);
		JSONObject address = s.defaultAddress(acc);
		// The selection is checked before the address, so an empty selection is reported first.
		if (lines.isEmpty()) {
			return fail("请选择商品");
		}
		if (address == null) {
			return fail("请填写收货地址");
		}
		// The order gets "1", the status orderCount counts as unpaid. The ordered lines leave the
		// cart only once the order is stored.
		JSONObject order = s.makeOrder(null, acc, address, lines, "1").fluentPut("ownManageStatus", own)
				.fluentPut("otherRequirement", p.get("otherRequirement"));
		s.orders.add(order);
		s.cartLines.removeAll(lines);
		return ok("下单成功").fluentPut("object", payBean(order));
	}

	private JSONObject payInfo(ShopServer.Params p) {
		JSONObject order = find(s.orders, "orderId", p.get("orderId"));
		return order == null ? fail("订单不存在") : ok("").fluentPut("object", payBean(order));
	}

	private JSONObject findOrders(ShopServer.Params p) {
		// type picks a look-back window in days. Any other type, including an empty one, gives 0
		// and since becomes "", which every createTime is at least, so no date filter applies.
		int days = switch (p.get("type")) {
			case "day" -> 1;
			case "third" -> 3;
			case "week" -> 7;
			case "month" -> 30;
			default -> 0;
		};
		// For "week", since is the current time minus 7 × 86400000 ms, formatted by ShopState.time
		// and compared with createTime as text.
		String since = days == 0 ? "" : ShopState.time(System.currentTimeMillis() - days * 86400000L);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : s.orders) {
			// An empty accountId, status or orderId parameter means that filter is not applied.
			if ((p.get("accountId").isEmpty() || p.get("accountId").equals(o.getString("accountId")))
					&& (p.get("status").isEmpty() || p.get("status").equals(o.getString("status")))
					&& (p.get("orderId").isEmpty() || p.get("orderId").equals(o.getString("orderId")))
					&& o.getString("createTime").compareTo(since) >= 0) {
				list.add(o);
			}
		}
		return ok("").fluentPut("orderPageBean", page(newestFirst(list, "createTime"), p.get("pageNum")));
	}

	private JSONObject orderStatus(ShopServer.Params p) {
		JSONObject order = find(s.orders, "orderId", p.get("orderId"));
		if (order == null) {
			return fail("订单不存在");
		}
		// The new status is taken as sent, and expressNo is replaced only when one is given.
		order.put("status", p.get("status"));
		if (!p.get("expressNo").isEmpty()) {
			order.put("expressNo", p.get("expressNo"));
		}
		return ok("操作成功");
	}

	private JSONObject comment(ShopServer.Params p) {
		JSONObject order = find(s.orders, "orderId", p.get("orderId"));
		if (order == null || p.get("mainBody").isEmpty()) {
			return fail("评价失败");
		}
		// mainBody is a JSON array of objects with productId, content and level. Each element
		// becomes one reply tied to this order and account, and the order itself is left
		// unchanged.
		for (JSONObject e : JSON.parseArray(p.get("mainBody")).toJavaList(JSONObject.class)) {
			s.replies.add(new JSONObject().fluentPut("productId", e.getString("productId"))
					.fluentPut("accountId", p.get("accountId")).fluentPut("orderId", p.get("orderId"))
					.fluentPut("content", e.getString("content")).fluentPut("level", e.getFloatValue("level"))
					.fluentPut("createDate", now()));
		}
		return ok("评价成功");
	}

	private JSONObject orderCount(ShopServer.Params p) {
		// Index 0 is unused, so status n counts into count[n], and statuses outside 1 to 3 are
		// skipped. Statuses 1, 1, 3 and 5 give 2 unpaid, 0 unreceived and 1 uncommented.
		int[] count = new int[4];
		for (JSONObject o : all(s.orders, "accountId", p.get("accountId"))) {
			int st = number(o.getString("status"));
			if (st >= 1 && st <= 3) {
				count[st]++;
			}
		}
		return ok("").fluentPut("object", new JSONObject().fluentPut("unPayOrderCount", String.valueOf(count[1]))
				.fluentPut("unReceiveOrderCount", String.valueOf(count[2])).fluentPut("unCommentOrder", String.valueOf(count[3])));
	}

	private JSONObject exchange(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		JSONObject prod = find(s.scoreProducts, "productId", p.get("productId"));
		int n = number(p.get("buyCount"));
		if (a == null || prod == null || n < 1) {
			return fail("兑换失败");
		}
		// The cost is the count times the unit score: 2 items at 150 cost 300, refused when the
		// balance is lower. Every check runs before the score is taken, so a refused exchange
		// costs nothing.
		int cost = n * prod.getIntValue("score");
		if (a.getIntValue("score") < cost) {
			return fail("积分不足");
		}
		JSONObject address = find(s.addresses, "addressId", p.get("addressId"));
		if (address == null) {
			return fail("请填写收货地址");
		}
		a.put("score", a.getIntValue("score") - cost);
		// The order is built from one line made here, and the score log records the cost against
		// that order's id.
		JSONObject order = s.makeOrder(null, a.getString("accountId"), address,
				List.of(new JSONObject().fluentPut("productId", p.get("productId")).fluentPut("buyCount", n)), "2");
		s.orders.add(order);
		s.scoreLogs.add(new JSONObject().fluentPut("accountId", a.getString("accountId"))
				.fluentPut("scoreValue", String.valueOf(cost)).fluentPut("scoreType", "exchange")
				.fluentPut("orderId", order.get("orderId")).fluentPut("createTime", now()));
		return ok("兑换成功");
	}

	// ---- account area

	private JSONObject saveAddress(ShopServer.Params p) {
		String acc = p.get("accountId");
		JSONObject address;
		// An empty addressId creates an address that is not default unless isdefault is sent.
		// Otherwise the stored address is updated.
		if (p.get("addressId").isEmpty()) {
			address = new JSONObject().fluentPut("addressId", s.newId()).fluentPut("accountId", acc)
					.fluentPut("isdefault", "n");
			s.addresses.add(address);
		} else {
			address = find(s.addresses, "addressId", p.get("addressId"));
			if (address == null) {
				return fail("地址不存在");
			}
		}
		// Empty parameters keep the old values.
		for (String key : new String[] {"receiveName", "telephone", "addressName", "pcadetail", "isdefault"}) {
			if (!p.get(key).isEmpty()) {
				address.put(key, p.get(key));
			}
		}
		// Making this address the default clears isdefault on the account's other addresses, so
		// the account keeps a single default.
		if ("y".equals(address.getString("isdefault"))) {
			for (JSONObject other : all(s.addresses, "accountId", acc)) {
				if (other != address) {
					other.put("isdefault", "n");
				}
			}
		}
		return ok("保存成功");
	}

	private JSONObject deleteNews(ShopServer.Params p) {
		// Ids are split on ','. Messages are matched by newsId alone, whatever account they belong
		// to.
		List<String> ids = Arrays.asList(p.get("newIds").split(","));
		s.messages.removeIf(m -> ids.contains(m.getString("newsId")));
		return ok("删除成功");
	}

	private JSONObject performance(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		if (a == null) {
			return fail("用户不存在");
		}
		List<JSONObject> subs = new ArrayList<>();
		// Sub-accounts are those that registered with this account's visitCode as their
		// superVisitCode. With no visitCode the list stays empty, and only display fields are
		// copied.
		String code = a.getString("visitCode");
		if (code != null && !code.isEmpty()) {
			for (JSONObject sub : all(s.accounts, "superVisitCode", code)) {
				subs.add(pick(sub, "nickName", "total", "commision", "deadline"));
			}
		}
		return ok("").fluentPut("object", new JSONObject().fluentPut("account", pick(a, "accountType", "visitCode",
				"proportion", "deadline"))
				.fluentPut("pageBeanAccount", page(subs, p.get("pageNum"))));
	}

	private JSONObject myScore(ShopServer.Params p) {
		JSONObject a = s.account(p.get("accountId"));
		if (a == null) {
			return fail("用户不存在");
		}
		// The score products always come back as page "0", whatever pageNum is sent, and the
		// balance is returned as text.
		return ok("").fluentPut("myScore", String.valueOf(a.getIntValue("score")))
				.fluentPut("productBean", page(s.scoreProducts, "0")).fluentPut("deadLineDate", a.get("scoreDeadline"));
	}
}
