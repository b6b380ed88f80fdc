// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api). There is no push
// server here: nothing is pushed, and an alias is reported set (code 0) through the callback.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
