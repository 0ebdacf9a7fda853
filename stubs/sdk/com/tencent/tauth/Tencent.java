// Stand-in for the third-party QQ client: QQ is signed in to the device's account (sdkstub.DeviceAccount), so
// login() answers IUiListener.onComplete on the main looper with QQ's JSON: openid, access_token, expires_in.
// The session is valid once the app has set the access token, until logout().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import sdkstub.DeviceAccount;

public class Tencent {
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String id = DeviceAccount.id(activity);
		complete(listener, "openid", id, "access_token", DeviceAccount.token(id), "expires_in", "7776000");
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	/**
	 * expiresIn is ignored, so the session never lapses, unlike the QQ SDK, which checks the
	 * expiry.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	/** 在主线程回调 onComplete, 应答为由 key/value 组成的 JSONObject */
	public static void complete(final IUiListener listener, String... kv) {
		final JSONObject response = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				response.put(kv[i], kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
