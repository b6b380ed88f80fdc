// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): nothing to start or stop
// here; the only platform offered is the stand-in QQ.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return QQ.NAME.equals(name) ? new QQ() : null;
	}
}
