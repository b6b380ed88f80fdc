/*
 * Hosts the app's four bottom tabs: initView builds their fragments, and FragmentTabUtils switches
 * between them through the static RadioGroup rgs. setContentLayout must run before initView,
 * because ViewUtils.inject looks up rgs and bt_remind in the layout it sets. setContentLayout also
 * registers the broadcast receiver that onDestroy unregisters. onResume reads a "fragmentType"
 * extra from the activity's intent and checks the matching radio button, and turnCategoryFragment
 * lets other code do the same through the static group. Back presses use a two-press window before
 * the application quits.
 */
package com.brameria.aznature.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.main.fragment.CarFragment;
import com.brameria.aznature.main.fragment.CategoryFragment;
import com.brameria.aznature.main.fragment.HomeFragment;
import com.brameria.aznature.main.fragment.MineFragment;
import com.brameria.aznature.util.DensityUtil;
import com.brameria.aznature.util.FragmentTabUtils;
import com.brameria.aznature.util.LogUtil;
import com.brameria.aznature.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	/**
	 * Set true in onResume and false in onPause, so it is true only while this activity is
	 * resumed; being static, it can be read without a reference to the activity.
	 */
	public static boolean isForeground = false;
	/** 底部各标签页的Fragment集合 */
	public ArrayList<Fragment> fragments;
	public static int categoryType;
	/**
	 * Static so that the static turnCategoryFragment can reach it without an instance; it holds
	 * the group from the most recent inject call.
	 */
	@ViewInject(R.id.home_rgs)
	public static RadioGroup rgs;
	@ViewInject(R.id.bt_remind)
	private Button bt_remind;
	/** 选择fragment的index */
	public int fragmentType;
	/**
	 * Last tab index that onResume switched to; it starts at 0, the same as the extra's default,
	 * so an intent without the extra causes no switch.
	 */
	public int fragmentTypeOld;
	private boolean is2CallBack = false;
	/** 标签页切换工具类 */
	public FragmentTabUtils tabUtils;

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * The order of the fragments list fixes each tab's index (0 home, 1 category, 2 car, 3 mine),
	 * and turnCategoryFragment and the fragmentType extra rely on that index matching the order of
	 * rgs's children; fragmentType is passed as the initial index.
	 */
	@Override
	public void initView() {
		ViewUtils.inject(this);
		JPushInterface.init(getApplicationContext());
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragment());
		fragments.add(new CategoryFragment());
		fragments.add(new CarFragment());
		fragments.add(new MineFragment());
		tabUtils = new FragmentTabUtils(getSupportFragmentManager(), fragments,
				R.id.fragment_container_activity, rgs, fragmentType);
		// Passing "0" hides the badge, so it starts out invisible.
		remind(bt_remind, "0");

	}
	
	private void remind(View view, String num) {
		BadgeView badge = new BadgeView(this, view);
		badge.setBadgePosition(2);//位置
		badge.setTextColor(Color.RED);//字体颜色
		badge.setBadgeBackgroundColor(Color.WHITE);//底色
		badge.setTextSize(10);//字体大小
		badge.setGravity(Gravity.CENTER);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = DensityUtil.dip2px(getApplicationContext(), 50);
		//调整位置
		badge.setBadgeMargin(width / 14, height / 10);
		// Only the exact string "0" hides the badge; any other value is set as its text and shown.
		if("0".equals(num)){
			badge.hide();
		}else{
			badge.setText(num);
			badge.show();
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_main);
		registerMessageReceiver();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * Selects a tab by checking the child at index; that child must be a RadioButton and rgs must
	 * already be injected, or the cast or the call fails.
	 */
	public static void turnCategoryFragment(int index) {
		((RadioButton) rgs.getChildAt(index)).setChecked(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The first back press arms is2CallBack and shows a toast. A second press within 2500 ms quits
	// the app. Back is consumed here and never finishes the activity on its own; every other key
	// goes on to the default handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		if (!is2CallBack) {
			is2CallBack = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					is2CallBack = false;
				}
			}, 2500);

		} else {
			SoftApplication.softApplication.quit();
		}
		return true;
	}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;	
		if(getIntent() != null){
			fragmentType = getIntent().getIntExtra("fragmentType", 0);
			LogUtil.log("===fragmentType" + fragmentType);
			// A tab switch happens only when the value differs from the last one handled, so
			// resuming with the same intent does not re-check the button; an intent carrying 2
			// checks child 2 once and stores 2, and a later resume with that intent leaves
			// whatever tab the user has picked.
			if(fragmentType != fragmentTypeOld){
				turnCategoryFragment(fragmentType);
				fragmentTypeOld = fragmentType;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver in setContentLayout; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver among others for ordered broadcasts of the same
		// action; the filter admits only MESSAGE_RECEIVED_ACTION.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with any other action are ignored; for a match the message and extras are
			// read and a "message : ..." line is built.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + message + "\n");
			}
		}
	}

}
