package com.brameria.aznature.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.login.activity.RegisterActivity;

import org.robolectric.Robolectric;

import shopstub.ShopState;

/** Helpers for the account screens: taps as a user makes them, fields, the server's accounts. */
abstract class AccountTestBase extends ShopTestBase {

	/** Waits for the activity to start the next screen, which must be of the class. */
	static Intent waitForStart(Activity a, Class<?> c) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return started(a, c);
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Opens registration from LoginActivity's top bar and gets a code for the telephone. */
	static RegisterActivity registerWithCode(String tel) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		tap(login, R.id.ll_right_txt);
		RegisterActivity register = open(RegisterActivity.class, started(login, RegisterActivity.class));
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
		synchronized (server.state) {
			return ShopState.find(server.state.accounts, "telephone", telephone);
		}
	}

	static String smsCode(String telephone) {
		synchronized (server.state) {
			return server.state.smsCodes.get(telephone);
		}
	}
}
