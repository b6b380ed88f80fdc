// Stand-in for MobTools' R.getCachePath (com.mob.tools.utils.R), used by ShareSDK callers: the
// app's cache folder, ending in "/".
package com.mob.tools.utils;

import android.content.Context;

public class R {
	public static String getCachePath(Context context, String folder) {
		return context.getCacheDir().getPath() + "/";
	}
}
