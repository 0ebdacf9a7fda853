// Stand-in for the third-party location client: like an emulator's GPS, once started it hands the registered
// listener one fix at a fixed position, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	/** 固定位置(bd09ll) */
	static final double LATITUDE = 39.915, LONGITUDE = 116.404;
	private BDLocationListener listener;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocationListener to = listener;
		if (to != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					to.onReceiveLocation(new BDLocation(LATITUDE, LONGITUDE));
				}
			});
		}
	}

	/** The one fix follows start(); there is no other. */
	public void requestLocation() {
	}
}
