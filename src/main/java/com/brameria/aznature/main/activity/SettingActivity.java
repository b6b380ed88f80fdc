/*
 * Settings screen: it shows the size of two image cache folders, clears them on request, turns
 * JPush delivery on or off, links to the about and feedback screens, and logs the user out. The
 * base class calls setContentLayout, dealLogicBeforeInitView and initView. Views are injected in
 * setContentLayout, so the later hooks can use them. Logout wipes the stored settings, the
 * application's login flag, the JPush alias and the chat session, then posts on the EventBus and
 * reopens MainActivity. AFactory holds a static reference to the live instance until onDestroy
 * clears it.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.brameria.aznature.R;
import com.brameria.aznature.application.AFactory;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.FileSizeUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.simple.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.mCommonTopBar_setting)
	private CommonTopBar mCommonTopBar;

	@ViewInject(R.id.rl_about_us)
	private RelativeLayout rlAboutUs;
	@ViewInject(R.id.rl_clean)
	private RelativeLayout rlClean;
	@ViewInject(R.id.rl_feedback)
	private RelativeLayout rlFeedBack;
	@ViewInject(R.id.btn_exit)
	private Button btnExit;
	@ViewInject(R.id.tv_cacheSize)
	private TextView tvCacheSize;
	/**
	 * Checked means push is on, but the stored "isJpush" flag holds the opposite: it is true once
	 * push has been stopped.
	 */
	@ViewInject(R.id.swith_message)
	private ToggleButton swithMessage;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
		// Fills every @ViewInject field from the layout just set, so it must follow
		// setContentView. Every field use in the later hooks depends on it.
		ViewUtils.inject(this);
		// Publishes this instance statically so other code can reach the open settings screen;
		// onDestroy removes it again.
		AFactory.settingActivity = SettingActivity.this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The size is read from disk each time the screen is built, and the unit label is appended
		// here.
		tvCacheSize.setText(totalCacheSize() + "MB");
		// The logout button appears only for a logged-in user.
		if (SettingUtil.getInstance(this).getLoginState()) {
			btnExit.setVisibility(View.VISIBLE);
		} else {
			btnExit.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("设置");
		mCommonTopBar.setRightVisibility(false, false);

		rlAboutUs.setOnClickListener(this);
		rlClean.setOnClickListener(this);
		rlFeedBack.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		// The saved flag is the inverse of the switch, so true starts the switch unchecked. The
		// state is set before the listener is attached, so this setChecked does not trigger a
		// JPush call or a toast.
		if (SettingUtil.getInstance(getApplicationContext()).getBoolean("isJpush")) {
			swithMessage.setChecked(false);
		} else {
			swithMessage.setChecked(true);
		}

		swithMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 选中
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each change calls JPush and stores the new state, so the next visit
						// shows the switch in the same position.
						if (isChecked) {
							showToast("已开启消息推送");
							JPushInterface.resumePush(getApplicationContext());
							SettingUtil.getInstance(getApplicationContext()).putBoolean("isJpush", false);
						} else {
							JPushInterface.stopPush(getApplicationContext());
							showToast("已关闭消息推送");
							SettingUtil.getInstance(getApplicationContext()).putBoolean("isJpush", true);
						}
					}
				});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points here, so a newer settings screen
		// created before this one was destroyed keeps its entry.
		if (AFactory.settingActivity == this) {
			AFactory.settingActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_about_us:
			CommonUtil.skip(this, AboutUsActivity.class);
			break;
		case R.id.rl_clean:
			clearCache();
			showToast("清理缓存成功!");
			break;
		case R.id.rl_feedback:
			CommonUtil.skip(this, FeedBackActivity.class);
			break;
		case R.id.btn_exit:
			// Login is checked again at click time, because the button's visibility was decided
			// only when the screen was built.
			if (SettingUtil.getInstance(getApplicationContext()).getLoginState()) {
				showExitDialog();
			}
			break;
		}
	}

	/**
	 * Builds a confirmation dialog from the shared general_dialog layout. The left text only
	 * dismisses it; the right text performs the whole logout sequence.
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(SettingActivity.this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
		TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
		tvTitle.setText("确定退出登录？");
		tvLeft.setText("取消");
		tvRight.setText("确定");
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Null alias and tags detach this device from the user in JPush.
				JPushInterface.setAliasAndTags(getApplicationContext(), null, null);
				SettingUtil.getInstance(getApplicationContext()).clearData();
				// The login flag is written after clearData, so this value is written last and
				// stands.
				SettingUtil.getInstance(getApplicationContext()).putLoginState(false);
				// Also resets the in-memory login state held by the application object.
				SoftApplication.softApplication.setLoginStatus(false);
				// 环信退出当前账户
				EMChatManager.getInstance().logout(new EMCallBack() {

					@Override
					public void onSuccess() {

					}

					@Override
					public void onError(int arg0, String arg1) {

					}

					@Override
					public void onProgress(int arg0, String arg1) {

					}
				});
				// 主页面刷新状态
				EventBus.getDefault().post(true, "loginState");
				// MainActivity gets fragmentType 3 so it opens on that fragment after logout.
				// finish() then removes this screen from the back stack.
				Bundle bundle=new Bundle();
				bundle.putInt("fragmentType", 3);
				CommonUtil.skip(SettingActivity.this,MainActivity.class, bundle);
				finish();
			}
		});

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is centred and stretched to the full screen width.
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle); // 添加动画
		dialog.show();
	}

	/**
	 * 清理缓存
	 */
	private void clearCache() {
		// Deletes the xUtils bitmap folder on disk and empties the disk and memory caches of
		// Universal Image Loader. The label is then set to zero directly instead of being measured
		// again.
		DeleteFile(new File(getDiskCacheDir(this, "xBitmapCache")));
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		tvCacheSize.setText("0.00MB");
	}

	/** 删除一个文件或文件夹 */
	public void DeleteFile(File file) {
		// Works depth-first: children are deleted before their directory, because File.delete
		// fails on a non-empty directory. A missing path is ignored, and a null result from
		// listFiles is treated like an empty directory.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
				} else {
					for (File f : files) {
						DeleteFile(f);
					}
					file.delete();
				}
			}
		}
	}

	/** 计算总缓存 */
	private String totalCacheSize() {
		// Both folders are measured with the same unit argument and the sizes are added. The sum
		// becomes a string for formatTwoDecimals, and the caller appends "MB".
		double imageFolderSize = FileSizeUtil.getFileOrFilesSize(getFileCacheDirectory(), 3);
		double bitmapCacheSize = FileSizeUtil.getFileOrFilesSize(getDiskCacheDir(this, "xBitmapCache"), 3);
		return StringUtil.formatTwoDecimals((imageFolderSize + bitmapCacheSize) + "");
	}

	/** 自制图片缓存文件夹 */
	private String getFileCacheDirectory() {
		String fileCacheDir;
		// Uses a fixed path when no external storage directory is returned.
		File cacheDir = Environment.getExternalStorageDirectory();
		if (cacheDir != null) {
			fileCacheDir = cacheDir.getAbsolutePath() + "/" + "aznature/image";
		} else {
			fileCacheDir = "/mnt/sdcard";
		}
		return fileCacheDir;
	}

	/** XUtils图片缓存文件夹 */
	public String getDiskCacheDir(Context context, String uniqueName) {
		String cachePath = null;
		// Prefers the app's external cache when external storage is mounted, and otherwise the
		// internal cache if it exists. For example, uniqueName "xBitmapCache" gives the chosen
		// cache path followed by "/xBitmapCache".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				cachePath = externalCacheDir.getPath();
			}
		}
		if (cachePath == null) {
			File cacheDirectory = context.getCacheDir();
			if (cacheDirectory != null) {
				if (cacheDirectory.exists()) {
					cachePath = cacheDirectory.getPath();
				}
			}
		}
		return cachePath + File.separator + uniqueName;
	}

}
