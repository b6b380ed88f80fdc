// Stand-in for AMap's location service (com.amap.api.location.LocationManagerProxy): no positioning
// here; a request reports one fixed location (北京市 朝阳区 建国路) to the listener on the main
// thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLocationChanged(new AMapLocation("北京市", "朝阳区", "建国路"));
			}
		});
	}

	public void setGpsEnable(boolean enable) {
	}
}
