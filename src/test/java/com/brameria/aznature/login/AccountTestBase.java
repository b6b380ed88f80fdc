package com.brameria.aznature.login;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.ScreenTestBase;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.login.activity.RegisterActivity;

/** Helpers for the account screens: registration, the server's accounts and SMS codes. */
abstract class AccountTestBase extends ScreenTestBase {

	/** Opens registration from LoginActivity's top bar. */
	static RegisterActivity register() {
		return go(open(LoginActivity.class, new Intent()), R.id.ll_right_txt, RegisterActivity.class);
	}

	/** Opens registration and gets a code for the telephone. */
	static RegisterActivity registerWithCode(String tel) {
		RegisterActivity register = register();
		type(register, R.id.edittext_phonenum_register, tel);
		tap(register, R.id.btn_obtain_authcode_register);
		waitForToast("验证码请求成功，请输入验证码");
		return register;
	}

	static void fill(RegisterActivity r, String code, String psw, String again, String invitation) {
		type(r, R.id.edittext_authcode_register, code);
		type(r, R.id.edittext_pasw_register, psw);
		type(r, R.id.edittext_pasw_again_register, again);
		type(r, R.id.edittext_invitationcode_register, invitation);
		tap(r, R.id.btn_register);
	}

	/** The server's account of the telephone, or null. */
	static JSONObject serverAccount(String telephone) {
		return find(server.state.accounts, "telephone", telephone);
	}

	static String smsCode(String telephone) {
		synchronized (server.state) {
			return server.state.smsCodes.get(telephone);
		}
	}
}
