/*
 * Drives the address screens through the app's UI and checks each outcome against the stub
 * server's shared state, which is read under a lock on server.state. Each test logs in as a seeded
 * account and reaches AddressActivity either from the personal-info screen or from checkout. It
 * then taps, types and waits for toasts or row counts before asserting on the stored address
 * records. The expected counts come from the seed: accounts "2" and "4" start with one address,
 * and account "1" starts with two.
 */
package com.brameria.aznature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.AddressActivity;
import com.brameria.aznature.main.activity.ConfirmOrderActivity;
import com.brameria.aznature.main.activity.CreateAddressActivity;
import com.brameria.aznature.main.activity.EditAddressActivity;
import com.brameria.aznature.main.activity.MyScoreActivity;
import com.brameria.aznature.main.activity.PersonalInfoActivity;
import com.brameria.aznature.main.bean.AddressBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopstub.ShopState;

/** The address list: create (with the location stand-in), edit, delete, default for the checkout. */
public class AddressTest extends MineTestBase {

	/**
	 * Filters the stored addresses by accountId while holding the same monitor that other helpers
	 * lock, so the list is built from a consistent state.
	 */
	private static List<JSONObject> addresses(String accountId) {
		synchronized (server.state) {
			return ShopState.all(server.state.addresses, "accountId", accountId);
		}
	}

	/**
	 * Goes from the Mine tab through the avatar to personal info and then to the address list. It
	 * waits for the expected row count so that later row taps find loaded rows.
	 */
	private static AddressActivity addressList(String telephone, int rows) {
		PersonalInfoActivity info = go(mineTab(telephone), R.id.login_imageView_photo, PersonalInfoActivity.class);
		AddressActivity list = go(info, R.id.address_personalinfo, AddressActivity.class);
		waitFor(() -> count(list, R.id.listview_Adress) == rows);
		return list;
	}

	/**
	 * Create and edit screens share these view ids, so one helper fills both; every call
	 * overwrites all four fields, including with empty text.
	 */
	private static void fill(android.app.Activity a, String name, String tele, String home, String detail) {
		type(a, R.id.tv_consignee_cre_address, name);
		type(a, R.id.tv_tele_cre_address, tele);
		type(a, R.id.tv_home_cre_address, home);
		type(a, R.id.tv_address_cre_address, detail);
	}

	@Test
	public void createWithTheLocatedRegionThenEdit() {
		AddressActivity list = addressList("13800000002", 1);
		tapTopRight(list);
		CreateAddressActivity create = opened(list, CreateAddressActivity.class);
		// Region and detail are left empty so that only the location tap fills the region.
		fill(create, "陈小新", "13912345678", "", "");
		tap(create, R.id.tv_location_address);
		assertEquals("北京市朝阳区建国路", text(create, R.id.tv_home_cre_address));
		type(create, R.id.tv_address_cre_address, "1号院2单元");
		tap(create, R.id.btn_save_address);
		waitForToast("成功添加新地址!");
		assertTrue(create.isFinishing());
		// Index 1 is the new record because account "2" started with one address. The four stored
		// fields are joined with spaces so they can be compared in one assert.
		JSONObject made = addresses("2").get(1);
		assertEquals("陈小新 13912345678 北京市朝阳区建国路 1号院2单元", made.getString("receiveName") + " "
				+ made.getString("telephone") + " " + made.getString("addressName") + " " + made.getString("pcadetail"));

		returnTo(list);
		// The list reloads on return and the new address is row 1.
		waitFor(() -> count(list, R.id.listview_Adress) == 2);
		tapRow(list, R.id.listview_Adress, 1, R.id.ll_edit_address);
		EditAddressActivity edit = opened(list, EditAddressActivity.class);
		assertEquals("陈小新", text(edit, R.id.tv_consignee_cre_address));
		type(edit, R.id.tv_address_cre_address, "3号院");
		tap(edit, R.id.btn_save_address);
		waitForToast("地址修改成功!");
		assertEquals("3号院", addresses("2").get(1).getString("pcadetail"));
		// Saving an edit must leave the address non-default.
		assertEquals("n", addresses("2").get(1).getString("isdefault"));
	}

	@Test
	public void createRefusesMissingOrWrongFields() {
		// The row count is read from the server rather than fixed, so the test follows whatever
		// account "1" holds.
		AddressActivity list = addressList("13800000001", addresses("1").size());
		tapTopRight(list);
		CreateAddressActivity create = opened(list, CreateAddressActivity.class);
		// Each case holds consignee, telephone, region, detail and the expected toast, with
		// exactly one field bad. A seven-digit telephone reaches the format message, not the empty
		// one.
		String[][] cases = {{"", "13912345678", "北京市", "1号", "请输入收货人"}, {"陈", "", "北京市", "1号", "请输入手机号"},
				{"陈", "1391234", "北京市", "1号", "请输入正确手机号"}, {"陈", "13912345678", "", "1号", "请输入所在地"},
				{"陈", "13912345678", "北京市", "", "请输入详细地址"}};
		int before = addresses("1").size();
		for (String[] c : cases) {
			fill(create, c[0], c[1], c[2], c[3]);
			tap(create, R.id.btn_save_address);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused saves may add a record.
		assertEquals(before, addresses("1").size());
	}

	@Test
	public void deleteAfterConfirming() {
		AddressActivity list = addressList("13800000004", 1);
		// The first delete is cancelled with the dialog's left button, which must leave the record
		// on the server.
		tapRow(list, R.id.listview_Adress, 0, R.id.ll_delete_address);
		tapDialog(R.id.tv_left);
		assertEquals(1, addresses("4").size());
		// The second delete is confirmed, which empties both the list and the stored addresses.
		tapRow(list, R.id.listview_Adress, 0, R.id.ll_delete_address);
		confirm("是否删除该地址?");
		waitFor(() -> count(list, R.id.listview_Adress) == 0);
		assertTrue(addresses("4").isEmpty());
	}

	@Test
	public void editRefusesAnEmptyField() {
		AddressActivity list = addressList("13800000001", addresses("1").size());
		tapRow(list, R.id.listview_Adress, 0, R.id.ll_edit_address);
		EditAddressActivity edit = opened(list, EditAddressActivity.class);
		// Only the telephone is cleared; the save is refused and the screen stays open.
		type(edit, R.id.tv_tele_cre_address, "");
		tap(edit, R.id.btn_save_address);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void theDefaultAddressIsTheCheckoutsAddress() {
		// Checkout is reached by exchanging the first score product and accepting the dialog's
		// right button. Checkout then shows the consignee of account "1"'s current default
		// address.
		MyScoreActivity shop = go(mineTab("13800000001"), R.id.ll_my_score, MyScoreActivity.class);
		waitFor(() -> count(shop, R.id.gridview_my_score) > 0);
		tapRow(shop, R.id.gridview_my_score, 0, R.id.tv_exchange_score);
		tapDialog(R.id.tv_right);
		ConfirmOrderActivity checkout = opened(shop, ConfirmOrderActivity.class);
		waitFor(() -> "林小溪".equals(text(checkout, R.id.name_adress)));

		AddressActivity list = go(checkout, R.id.rl_address_confirm_order, AddressActivity.class);
		// Account "1" has two addresses; row 1 starts unchecked.
		waitFor(() -> count(list, R.id.listview_Adress) == 2);
		CheckBox other = row(list, R.id.listview_Adress, 1).findViewById(R.id.address_check);
		assertFalse(other.isChecked());
		// Checking row 1 makes its bean default and clears row 0, so only one address is default.
		tap(other);
		waitFor(() -> "y".equals(((AddressBean) rows(list, R.id.listview_Adress).getItem(1)).isdefault));
		assertEquals("n", ((AddressBean) rows(list, R.id.listview_Adress).getItem(0)).isdefault);
		// Finishing the list and returning makes checkout reload its address, which now shows the
		// second address's name and detail.
		list.finish();
		returnTo(checkout);
		waitFor(() -> "林大山".equals(text(checkout, R.id.name_adress)));
		assertEquals("上海市浦东新区世纪大道88号", text(checkout, R.id.tv_adress_confirm_order));
	}
}
