// Stand-in for the third-party QQ session token: the app id it was made for, and the account's openid and
// access token once the app has set them through Tencent.
package com.tencent.connect.auth;

public class QQToken {
	final String appId;
	private String openId, accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
