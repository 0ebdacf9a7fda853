// Stand-in for the third-party QQ user-info request: getUserInfo answers IUiListener.onComplete on the main
// looper with the profile of the token's account (sdkstub.DeviceAccount) as QQ's JSON: nickname, figureurl_qq_1
// (its picture URL) and gender (男 or 女).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import sdkstub.DeviceAccount;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		String id = token.getOpenId();
		Tencent.complete(listener, "nickname", DeviceAccount.nickname(id), "figureurl_qq_1", DeviceAccount.picture(id),
				"gender", DeviceAccount.male(id) ? "男" : "女");
	}
}
