/*
 * Checks SettingActivity and AboutUsActivity opened from the Mine tab's top bar, reading stored
 * preferences through settings() and checking the intents that are started. The push toggle is
 * checked when the stored isJpush flag is false, and its state survives reopening. The cache test
 * writes two 1100 KiB files into two cache locations and reopens settings so the size is measured
 * again. Logout and the phone call both go through the confirm-dialog helpers.
 */
package com.brameria.aznature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.AboutUsActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/** Settings (push switch, cache, logout) and About us. */
public class SettingsTest extends MineTestBase {

	@Test
	public void pushSwitchStopsAndResumesPushAndKeepsItsState() {
		MainActivity main = mineTab(null);
		SettingActivity settings = settingsOf(main);
		ToggleButton push = settings.findViewById(R.id.swith_message);
		// Push starts on by default.
		assertTrue(push.isChecked());
		tap(push);
		assertEquals("已关闭消息推送", ShadowToast.getTextOfLatestToast());
		// Turning push off stores isJpush as true, the inverse of the toggle.
		assertTrue(settings().getBoolean("isJpush"));
		settings.finish();

		push = settingsOf(main).findViewById(R.id.swith_message);
		assertFalse(push.isChecked());
		tap(push);
		assertEquals("已开启消息推送", ShadowToast.getTextOfLatestToast());
		assertFalse(settings().getBoolean("isJpush"));
		assertTrue(settingsOf(main).<ToggleButton>findViewById(R.id.swith_message).isChecked());
	}

	/**
	 * Creates the parent folders and writes 1100 × 1024 = 1,126,400 zero bytes.
	 */
	private static void cache(File cached) throws Exception {
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[1100 * 1024]);
		}
	}

	@Test
	public void cacheSizeIsShownAndClearingEmptiesIt() throws Exception {
		MainActivity main = mineTab(null);
		SettingActivity settings = settingsOf(main);
		// One file goes under external storage and the other under the bitmap disk-cache folder,
		// so both locations are counted.
		cache(new File(Environment.getExternalStorageDirectory(), "aznature/image/1234"));
		File bitmaps = new File(settings.getDiskCacheDir(settings, "xBitmapCache"), "5678");
		cache(bitmaps);
		// Settings is reopened so the size is measured with both files present.
		settings.finish();
		settings = settingsOf(main);
		// the two 1.07 MB files, each counted once, and the few pictures the tabs cached
		String size = text(settings, R.id.tv_cacheSize);
		// Two files give 2,252,800 bytes, about 2.148 MB in 1024² units, which shows as 2.15. The
		// pattern accepts values up to 2.29 to allow for the tab images.
		assertTrue(size, size.matches("2\\.(1[4-9]|2[0-9])MB"));
		tap(settings, R.id.rl_clean);
		assertEquals("清理缓存成功!", ShadowToast.getTextOfLatestToast());
		// After clearing, the size reads zero and the bitmap-cache file is gone.
		assertEquals("0.00MB", text(settings, R.id.tv_cacheSize));
		assertFalse(bitmaps.exists());
	}

	@Test
	public void logoutClearsTheAccountAndShowsTheMineTabLoggedOut() {
		MainActivity main = mineTab("13800000001");
		SettingActivity settings = settingsOf(main);
		tap(settings, R.id.btn_exit);
		confirm("确定退出登录？");
		// Logout clears both the login state and accountId, switches the open Mine tab to its
		// logged-out header and closes settings.
		assertFalse(settings().getLoginState());
		assertEquals("", settings().getString("accountId"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_head_login_not).getVisibility());
		assertTrue(settings.isFinishing());

		Intent next = started(settings, MainActivity.class);
		// fragmentType 3 selects the fourth radio button, the Mine tab.
		assertEquals(3, next.getIntExtra("fragmentType", 0));
		MainActivity again = open(MainActivity.class, next);
		assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.home_rgs)).getChildAt(3)).isChecked());
		assertEquals(View.VISIBLE, again.findViewById(R.id.my_head_login_not).getVisibility());
	}

	@Test
	public void logoutOnlyWhenLoggedInAndConfirmed() {
		// When logged out, the exit button is GONE.
		assertEquals(View.GONE, settingsOf(mineTab(null)).findViewById(R.id.btn_exit).getVisibility());
		SettingActivity settings = settingsOf(mineTab("13800000001"));
		tap(settings, R.id.btn_exit);
		// Cancelling the dialog keeps the login and the screen.
		tapDialog(R.id.tv_left);
		assertTrue(settings().getLoginState());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void aboutUsCallsCustomerService() {
		AboutUsActivity about = go(settingsOf(mineTab(null)), R.id.rl_about_us, AboutUsActivity.class);
		tap(about, R.id.rl_tele_customer_service);
		confirm("拨打客服电话:55501234");
		// Confirming the dialog starts an ACTION_CALL intent whose tel: URI holds the number shown
		// in the dialog.
		Intent call = nextStarted(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:55501234", call.getDataString());
	}
}
