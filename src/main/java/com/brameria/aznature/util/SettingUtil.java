/*
 * Process-wide wrapper around one private SharedPreferences file that stores a username, a
 * password and a login flag, with generic string and boolean access besides. The first getInstance
 * call fixes the context, and later calls ignore their argument. Each write takes a fresh editor
 * and commits synchronously.
 */
package com.brameria.aznature.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 设置 */
public class SettingUtil {
	private static SettingUtil instance;
	private Context mContext;

	private SharedPreferences settingPreferences;// 设置
	private SharedPreferences.Editor settingEditor;

	private SettingUtil(Context context) {
		this.mContext = context;
		settingPreferences = mContext.getSharedPreferences("wallet_settings", Context.MODE_PRIVATE);
	}

	public synchronized static SettingUtil getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context stops the singleton from holding on to an activity.
			instance = new SettingUtil(context.getApplicationContext());
		}
		return instance;
	}
	
	
	//存用户名
	public void putUsername(String userName){
		putString("username", userName );
	}
	
	//获取用户名
	public String getUsername(){
		return getString("username");
	}
	//存密码
	public void putPassword(String password){
		putString("password", password);
	}
	
	//获取密码
	public String getPassword(){
		return getString("password");
	}
	
	//存登录状态
	public void putLoginState(boolean isLogin){
		putBoolean("islogin", isLogin);
	}
	//获取登录转态
	public boolean getLoginState(){
		return getBoolean("islogin");
	}

	private SharedPreferences.Editor getEditor() {
		return settingPreferences.edit();
	}

	public void putString(String key, String value) {
		// The literal text "null" is stored as empty, which matches getString's default for a
		// missing key.
		if ("null".equals(value)) {
			value = "";
		}
		getEditor().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		getEditor().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		return settingPreferences.getString(key, "");
	}

	public Boolean getBoolean(String key) {
		return settingPreferences.getBoolean(key, false);
	}
	
	public Boolean getBooleanDefaultTrue(String key) {
		return settingPreferences.getBoolean(key, true);
	}

//清除个人数据
	public void clearData() {
		SharedPreferences.Editor editor = getEditor();
		// Removes every key in the file, including the login flag, which then reads back false.
		editor.clear();
		editor.commit();
		}
}
