/*
 * Serializable login result that carries the access token, display name, avatar and merchant flag.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * The member returned at login; AppUtils.saveLoginInfo keeps these values.
 */
public class AppMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessToken;
	private String nickname;
	private String headPortrait;
	/**
	 * Boxed Boolean, so an unset value is null and unboxing it in an if throws
	 * NullPointerException; Boolean.TRUE.equals treats null as false.
	 */
	private Boolean isShop;	//是否商家

	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public Boolean getIsShop() {
		return isShop;
	}
	public void setIsShop(Boolean isShop) {
		this.isShop = isShop;
	}
}
