/*
 * The width comes from the activity's display metrics; BaseFragment.getScreenWidth returns this
 * value.
 */
package com.brameria.aznature.util;

import android.app.Activity;

public class DisplayUtil {

	/** Screen width in pixels. */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
