/*
 * Holds static references to one login screen and one settings screen, both null until set.
 */
package com.brameria.aznature.application;

import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.main.activity.SettingActivity;

public class AFactory {

	public static LoginActivity loginActivity = null;
	public static SettingActivity settingActivity = null;
}
