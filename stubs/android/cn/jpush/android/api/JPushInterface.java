// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api). There is no push
// server here: the alias is kept in the app's preferences (key "alias") and reported set (code 0)
// through the callback; stop/resume keep their state there too.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class JPushInterface {
	private static final String STOPPED = "stopped";

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		prefs(context).edit().putString("alias", alias).commit();
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		setAliasAndTags(context, alias, tags);
		callback.gotResult(0, alias, tags);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(STOPPED, false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(STOPPED, false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}
}
