package com.brameria.aznature.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.ScreenTestBase;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.SettingActivity;

/** Helpers for the Mine tab's screens. */
abstract class MineTestBase extends ScreenTestBase {

	/** Logs in (unless telephone is null) and opens MainActivity's Mine tab. */
	static MainActivity mineTab(String telephone) {
		return mainOnTab(telephone == null ? new Intent() : loginAs(telephone), 3);
	}

	/** The Mine tab's top-bar image opens the settings. */
	static SettingActivity settingsOf(MainActivity main) {
		tap(main.findViewById(R.id.mCommonTopBar_fragment_mine).findViewById(R.id.ll_right_img));
		return opened(main, SettingActivity.class);
	}

	/** A copy of the account as the server holds it. */
	static JSONObject account(String id) {
		synchronized (server.state) {
			return (JSONObject) server.state.account(id).clone();
		}
	}

	/** Width of the bitmap the image view shows, 0 when it shows none. */
	static int bitmapWidth(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}
}
