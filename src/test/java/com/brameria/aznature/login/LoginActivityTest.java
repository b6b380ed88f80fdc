/*
 * Logs in through LoginActivity against the stub server, by password and by QQ third-party login.
 * It checks the settings, the saved UserInfo, the next screen and the toasts. Wrong or blank input
 * must leave the login state off and the account id empty.
 */
package com.brameria.aznature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.BuyerActivity;
import com.brameria.aznature.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.tencent.qq.QQ;

public class LoginActivityTest extends AccountTestBase {

	@Test
	public void logsInFromTheMineTabAndTheTabShowsTheNickname() {
		// On the mine tab (index 3), the head image opens the login screen.
		MainActivity main = mainOnTab(new Intent(), 3);
		LoginActivity login = go(main, R.id.img_head_login, LoginActivity.class);
		login(login, "13800000001", "123456");
		waitForLogin();

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", settings().getString("accountId"));
		assertEquals("y", settings().getString("authStatus"));
		assertEquals("1", UserInfoDao.getInstance(login).getUserInfo().accountId);
		assertEquals("kefu", settings().getString("tagname"));
		Intent next = started(login, MainActivity.class);
		// MainActivity is started with FLAG_ACTIVITY_CLEAR_TASK and the login screen finishes.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(login.isFinishing());
		// The same main instance now shows the nickname.
		assertEquals("林小溪", text(main, R.id.tv_nickname_fragment_mine));
	}

	@Test
	public void aBuyerAccountOpensTheBuyerScreen() {
		// loginAs returns the started intent; a buyer account goes to BuyerActivity.
		assertEquals(BuyerActivity.class.getName(), loginAs("13800000003").getComponent().getClassName());
		assertEquals("buyer", settings().getString("accountType"));
	}

	@Test
	public void logsInWithQqThroughThirdLogin() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		tap(login, R.id.ll_qq);
		waitForLogin();

		// After the QQ login the server holds an account keyed by QQ.OPEN_ID that carries
		// QQ.NICKNAME.
		JSONObject account = find(server.state.accounts, "openId", QQ.OPEN_ID);
		assertNotNull(account);
		assertEquals(account.getString("accountId"), settings().getString("accountId"));
		assertEquals(QQ.NICKNAME, account.getString("nickName"));
		assertEquals(QQ.NICKNAME, settings().getString("nickName"));
		started(login, MainActivity.class);
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.et_uname, "13800000001");
		// A single space counts as empty: the password is checked here with the phone filled, and
		// the phone next.
		type(login, R.id.et_psw, " ");
		tap(login, R.id.bt_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_uname, " ");
		type(login, R.id.et_psw, "123456");
		tap(login, R.id.bt_login);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		login(login, "13800000001", "654321");
		waitForToast("用户名或密码错误");
		// A wrong password leaves the login state false and accountId "".
		assertFalse(settings().getLoginState());
		assertEquals("", settings().getString("accountId"));
	}
}
