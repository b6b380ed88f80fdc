/*
 * Routes a message to android.util.Log at the given level, optionally with a throwable. The
 * overloads fill in a null throwable, and the one-argument form also supplies the "callback" tag
 * at INFO.
 */
package com.brameria.aznature.util;

import android.util.Log;

public class LogUtil {
	private static final boolean isLog =true;
	private final static String DEFAULT_TAG = "callback";

	public static void log(String tag, int level, String msg, Throwable tr) {
		if (isLog) {
			// Levels outside VERBOSE through ERROR, such as ASSERT, match no case and log nothing.
			switch (level) {
				case Log.VERBOSE:
					if (tr == null)
						Log.v(tag, msg);
					else
						Log.v(tag, msg, tr);
					break;
				case Log.DEBUG:
					if (tr == null)
						Log.d(tag, msg);
					else
						Log.d(tag, msg, tr);
					break;
				case Log.INFO:
					if (tr == null)
						Log.i(tag, msg);
					else
						Log.i(tag, msg, tr);
					break;
				case Log.WARN:
					if (tr == null)
						Log.w(tag, msg);
					else
						Log.w(tag, msg, tr);
					break;
				case Log.ERROR:
					if (tr == null)
						Log.e(tag, msg, tr);
					else
						Log.e(tag, msg, tr);
					break;
			}
		}
	}

	public static void log(String tag, int level, String msg) {
		log(tag, level, msg, null);
	}

	public static void log(String msg) {
		log(DEFAULT_TAG, Log.INFO, msg, null);
	}

}
