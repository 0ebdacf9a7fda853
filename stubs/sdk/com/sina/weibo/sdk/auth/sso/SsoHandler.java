// Stand-in for the third-party Weibo sign-in: Weibo is signed in to the device's account (sdkstub.DeviceAccount),
// so authorize() answers WeiboAuthListener.onComplete on the main looper with Weibo's Bundle: uid, access_token,
// expires_in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import sdkstub.DeviceAccount;

public class SsoHandler {
	private final Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorize(final WeiboAuthListener listener) {
		String id = DeviceAccount.id(activity);
		final Bundle values = new Bundle();
		values.putString("uid", id);
		values.putString("access_token", DeviceAccount.token(id));
		values.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * Does nothing here; in Weibo's SDK it hands the sign-in result to the listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
