// Stand-in for the third-party Weibo access token: the token and its lifetime.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
	final String token, expiresIn;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn;
	}
}
