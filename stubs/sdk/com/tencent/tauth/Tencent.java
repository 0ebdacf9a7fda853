// Stand-in for the third-party QQ client: QQ is not installed here, so there is never a valid
// session and login() answers IUiListener.onError (code -6, "QQ is not installed") on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken token;
	private String openId, accessToken;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		notInstalled(listener);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	/** 在主线程回调“未安装QQ” */
	public static void notInstalled(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-6, "QQ is not installed", null));
			}
		});
	}
}
