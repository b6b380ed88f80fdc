package com.brameria.aznature.util;

import java.util.Locale;

public class StringUtil {

	/** True for null or blank text. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isNull(String str) {
		return isEmpty(str);
	}

	public static boolean isNotNull(String str) {
		return !isEmpty(str);
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNum(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/** The number in str with two decimals, e.g. "0.00". */
	public static String formatTwoDecimals(String str) {
		return String.format(Locale.US, "%.2f", Double.parseDouble(str));
	}
}
