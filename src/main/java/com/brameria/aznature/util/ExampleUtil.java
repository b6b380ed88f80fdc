package com.brameria.aznature.util;

import android.content.Context;

/**
 * Network check used by the alias retry.
 */
public class ExampleUtil {

	public static boolean isConnected(Context context) {
		return NetUtil.isNetDeviceAvailable(context);
	}
}
