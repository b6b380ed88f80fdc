/*
 * Registers accounts through RegisterActivity with the code the stub server sends. It checks what
 * the server stores, the extras passed on to CertificationActivity and the toast for each refused
 * field.
 */
package com.brameria.aznature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.login.activity.CertificationActivity;
import com.brameria.aznature.login.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AccountTestBase {

	@Test
	public void registersWithTheSmsCodeAndOpensCertification() {
		String tel = "13900000009";
		RegisterActivity register = registerWithCode(tel);
		Button obtain = register.findViewById(R.id.btn_obtain_authcode_register);
		// The obtain button is disabled and its countdown label reaches 60秒.
		assertFalse(obtain.isEnabled());
		waitFor(() -> "60秒".equals(obtain.getText().toString()));

		// Invitation code 5 is stored on the server as "05".
		fill(register, smsCode(tel), "abc123", "abc123", "5");
		waitForToast("注册成功");
		JSONObject account = serverAccount(tel);
		assertEquals("abc123", account.getString("password"));
		assertEquals("05", account.getString("superVisitCode"));
		assertEquals(account.getString("accountId"), settings().getString("accountId"));
		// Certification receives the telephone, the password, back_tag "home" and isFirst "first".
		Intent next = started(register, CertificationActivity.class);
		assertEquals(tel, next.getStringExtra("usename"));
		assertEquals("abc123", next.getStringExtra("userPasw"));
		assertEquals("home", next.getStringExtra("back_tag"));
		assertEquals("first", next.getStringExtra("isFirst"));
		// The account id is saved, but the login state stays off.
		assertFalse(settings().getLoginState());
	}

	@Test
	public void refusesWhatTheCodeChecks() {
		RegisterActivity fresh = register();
		// Without a requested code, registering is refused before anything else is checked.
		fill(fresh, "123456", "abc123", "abc123", "");
		assertEquals("请输入注册手机号", ShadowToast.getTextOfLatestToast());
		tap(fresh, R.id.btn_obtain_authcode_register);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(fresh, R.id.edittext_phonenum_register, "1380000");
		tap(fresh, R.id.btn_obtain_authcode_register);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		String tel = "13900000008";
		RegisterActivity r = registerWithCode(tel);
		// A 5-character password is refused because the length must be 6 to 14.
		fill(r, smsCode(tel), "abc12", "abc12", "");
		assertEquals("请输入长度为6-14的数字或英文", ShadowToast.getTextOfLatestToast());
		fill(r, smsCode(tel), "abc123", "abc124", "");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// A 7-character invitation code is refused.
		fill(r, smsCode(tel), "abc123", "abc123", "1234567");
		assertEquals("邀请码有误!", ShadowToast.getTextOfLatestToast());
		// A code that surely differs from the real one makes the server refuse, so no account is
		// created.
		fill(r, "000000".equals(smsCode(tel)) ? "111111" : "000000", "abc123", "abc123", "");
		waitForToast("验证码错误");
		assertNull(serverAccount(tel));
	}
}
