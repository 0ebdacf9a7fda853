// Stand-in for the third-party location client: there is no location device here, so it never
// gives a fix unless a test sets one with setTestLocation; then start()/requestLocation() hand it
// to the registered listener on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static BDLocation testLocation;
	private BDLocationListener listener;

	public LocationClient(Context context) {
	}

	/** 仅供测试：设置之后 start()/requestLocation() 给出这个位置 */
	public static void setTestLocation(double latitude, double longitude) {
		testLocation = new BDLocation(latitude, longitude);
	}

	public static void clearTestLocation() {
		testLocation = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		requestLocation();
	}

	public void requestLocation() {
		final BDLocation location = testLocation;
		if (location != null && listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onReceiveLocation(location);
				}
			});
		}
	}
}
