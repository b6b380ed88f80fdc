/*
 * Phone checks go to StringUtil.isPhoneNum, so null fails.
 */
package com.brameria.aznature.util;

/**
 * Input checks.
 */
public class VerifyCheck {

	public static boolean isMobilePhoneVerify(String phone) {
		return StringUtil.isPhoneNum(phone);
	}
}
