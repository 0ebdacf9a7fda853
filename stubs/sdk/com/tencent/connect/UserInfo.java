// Stand-in for the third-party QQ user-info request: QQ is not installed here, so getUserInfo
// answers IUiListener.onError on the main looper.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		Tencent.notInstalled(listener);
	}
}
