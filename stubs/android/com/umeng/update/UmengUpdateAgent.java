// Stand-in for Umeng's update service (com.umeng.update.UmengUpdateAgent): there is no update
// server here, so the check always reports that the app is up to date.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
