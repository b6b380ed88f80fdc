/*
 * Covers the password reset reached from LoginActivity. The flow requests an SMS code, enters the
 * code the stub server stored for the telephone, sets a new password on NewPswActivity and then
 * logs in. The refusal tests check each toast in the order the screens test their fields. They
 * also check that the server password stays unchanged when the new-password screen refuses.
 */
package com.brameria.aznature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brameria.aznature.R;
import com.brameria.aznature.login.activity.FindPasswordActivity;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.login.activity.NewPswActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FindPasswordActivityTest extends AccountTestBase {

	private static void getCode(FindPasswordActivity find, String tel) {
		type(find, R.id.et_phonenum_find_pasw, tel);
		tap(find, R.id.btn_obtain_authcode_find);
		// The wait is needed because the request goes through the server before the toast appears.
		waitForToast("验证码请求成功，请输入验证码");
	}

	/** LoginActivity's 忘记密码. */
	private static FindPasswordActivity findPassword() {
		return go(open(LoginActivity.class, new Intent()), R.id.tv_find_psw, FindPasswordActivity.class);
	}

	/** The new-password screen that the telephone's SMS code opens. */
	private static NewPswActivity newPassword(String tel) {
		FindPasswordActivity find = findPassword();
		getCode(find, tel);
		// After a successful request the obtain button is disabled.
		assertFalse(find.findViewById(R.id.btn_obtain_authcode_find).isEnabled());
		// The real code is read from the server state.
		type(find, R.id.edittext_authcode_find, smsCode(tel));
		tap(find, R.id.btn_next_find);
		Intent next = waitForStart(find, NewPswActivity.class);
		assertEquals(tel, next.getStringExtra("telephone"));
		return open(NewPswActivity.class, next);
	}

	@Test
	public void resetsThePasswordAndOnlyTheNewOneLogsIn() {
		String tel = "13800000002";
		NewPswActivity newPsw = newPassword(tel);
		type(newPsw, R.id.edittext_newpsw, "new654");
		type(newPsw, R.id.edittext_newpsw_next, "new654");
		tap(newPsw, R.id.btn_complete_find);
		waitForToast("密码修改成功!");
		// Success opens LoginActivity and finishes the reset screen.
		LoginActivity again = opened(newPsw, LoginActivity.class);
		assertTrue(newPsw.isFinishing());

		// The old password is refused and the new one logs in as account 2.
		login(again, tel, "123456");
		waitForToast("用户名或密码错误");
		login(again, tel, "new654");
		waitForLogin();
		assertEquals("2", settings().getString("accountId"));
	}

	@Test
	public void findPasswordRefusesWhatTheCodeChecks() {
		FindPasswordActivity find = findPassword();
		type(find, R.id.et_phonenum_find_pasw, "13800000001");
		// With no code requested yet, next reports the phone prompt even though a number is typed.
		tap(find, R.id.btn_next_find);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_phonenum_find_pasw, "");
		tap(find, R.id.btn_obtain_authcode_find);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		// A 7-digit number passes the code request, but next refuses it as malformed.
		getCode(find, "1380000");
		tap(find, R.id.btn_next_find);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		getCode(find, "13800000001");
		tap(find, R.id.btn_next_find);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// This picks a code that surely differs from the real one: 111111 if the real code is
		// 000000, else 000000.
		type(find, R.id.edittext_authcode_find, "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
		tap(find, R.id.btn_next_find);
		waitForToast("验证码错误");
		// The server refuses the code and nothing starts.
		assertNull(nextStarted(find));
	}

	@Test
	public void newPasswordRefusesEmptyAndDifferentFields() {
		NewPswActivity newPsw = newPassword("13800000003");
		// The checks fire in order: empty first field, empty second field, then a mismatch.
		tap(newPsw, R.id.btn_complete_find);
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(newPsw, R.id.edittext_newpsw, "new654");
		tap(newPsw, R.id.btn_complete_find);
		assertEquals("再一次输入新密码", ShadowToast.getTextOfLatestToast());
		type(newPsw, R.id.edittext_newpsw_next, "new655");
		tap(newPsw, R.id.btn_complete_find);
		assertEquals("两次输入的密码必须相同", ShadowToast.getTextOfLatestToast());
		// The server password is still 123456.
		assertEquals("123456", serverAccount("13800000003").getString("password"));
	}
}
