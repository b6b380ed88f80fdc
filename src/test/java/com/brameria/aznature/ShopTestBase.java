package com.brameria.aznature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.config.AppInfo;
import com.brameria.aznature.login.activity.LoginActivity;

import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.framework.network.TaskPool.AbHttpUtil;
import com.brameria.aznature.framework.uploadimage.UpLoadImageHelper;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.SettingUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** Starts a fresh stand-in shop server per test class on the port the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	protected static ShopServer server;

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Each test is a fresh start of the app: its singletons keep no context of an earlier test. The
	 * server listens on the port of the app's server address (-Dshopstub.port moves both, so that
	 * several builds can test at once).
	 */
	@Before
	public void freshProcess() throws Exception {
		AppInfo appInfo = SoftApplication.softApplication.appInfo;
		String port = System.getProperty("shopstub.port", "");
		if (!port.isEmpty()) {
			appInfo.serverAddress = "http://127.0.0.1:" + port + "/";
		}
		if (server == null) {
			server = ShopServer.start(Uri.parse(appInfo.serverAddress).getPort());
		}
		resetTapGuard();
		for (Class<?> c : new Class<?>[] { SettingUtil.class, AbHttpUtil.class, UpLoadImageHelper.class,
				UserInfoDao.class, RequestMaker.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (requests answer on real threads). */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Logs in through LoginActivity as a user does; returns the screen it opened. */
	protected static Intent loginAs(String telephone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, telephone, "123456");
		waitForLogin();
		return nextStarted(login);
	}

	protected static void login(LoginActivity login, String telephone, String password) {
		type(login, R.id.et_uname, telephone);
		type(login, R.id.et_psw, password);
		tap(login, R.id.bt_login);
	}

	/** Waits for the chat login, which LoginActivity posts two seconds late, to finish the login. */
	protected static void waitForLogin() {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return settings().getLoginState();
		});
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** CommonUtil.skip drops a skip within a second (real time) of the last; a user waits longer. */
	protected static void resetTapGuard() {
		try {
			java.lang.reflect.Field f = CommonUtil.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the view as a user does, after a user's pause. */
	protected static void tap(View v) {
		resetTapGuard();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The next screen the activity started, which must be of class c. */
	protected static Intent started(Activity a, Class<?> c) {
		Intent next = nextStarted(a);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static <T extends View> T view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	protected static SettingUtil settings() {
		return SettingUtil.getInstance(RuntimeEnvironment.getApplication());
	}
}
