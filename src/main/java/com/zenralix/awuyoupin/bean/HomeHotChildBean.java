/*
 * Serializable pair of a left and a right ad; the no-argument constructor leaves both null, and
 * the two-argument one sets both.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class HomeHotChildBean implements Serializable {

	/**
	 * Holds the same value as the one in HomeAdingsBean.
	 */
	private static final long serialVersionUID = -7761181698649401096L;

	private AppAd hotLeft;

	private AppAd hotRight;

	public HomeHotChildBean(AppAd hotLeft, AppAd hotRight) {
		this.hotLeft = hotLeft;
		this.hotRight = hotRight;
	}

	public HomeHotChildBean() {
	}

	public AppAd getHotLeft() {
		return hotLeft;
	}

	public void setHotLeft(AppAd hotLeft) {
		this.hotLeft = hotLeft;
	}

	public AppAd getHotRight() {
		return hotRight;
	}

	public void setHotRight(AppAd hotRight) {
		this.hotRight = hotRight;
	}

}
