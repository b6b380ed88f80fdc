package com.brameria.aznature.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.R;
import com.brameria.aznature.framework.config.AppInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoftApplication extends Application {

	public static SoftApplication softApplication;

	/** serverAddress (from R.string.server_address) is the base of every request, upload and image URL. */
	public AppInfo appInfo;

	/** Open activities, added and removed by BaseActivity, finished by quit(). */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		softApplication = this;
		appInfo = new AppInfo();
		appInfo.serverAddress = getString(R.string.server_address);
		File cacheDir = new File(Environment.getExternalStorageDirectory(), "aznature/image");
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir)).build());
	}

	/** The SIM's number, or null when it is unknown or the phone permission is not granted. */
	public String loadPhoneNumber() {
		try {
			return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void quit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		Process.killProcess(Process.myPid());
	}

	/** Nothing reads it here: the login state is kept by SettingUtil. */
	public void setLoginStatus(boolean loginStatus) {
	}

	/** The auth value sent beside the JSON-style requests' info text: the AppInfo values. */
	public String getAuthJsonObject(String paramString) {
		return JSON.toJSONString(appInfo);
	}
}
