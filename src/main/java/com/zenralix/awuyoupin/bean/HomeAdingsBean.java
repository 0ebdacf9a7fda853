/*
 * Serializable holder for four ad slots, filled all at once by the only constructor and changed
 * one slot at a time through the setters.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class HomeAdingsBean implements Serializable{
	
	
	/**
	 * 首页广告实体
	 */
	private static final long serialVersionUID = -7761181698649401096L;
	
	private AppAd ading1;
	
	private AppAd ading2;
	
	private AppAd ading3;
	
	private AppAd ading4;

	public AppAd getAding1() {
		return ading1;
	}
	
	
	/**
	 * There is no no-argument constructor, so each of the four slots must be passed explicitly;
	 * any of them may be null, since nothing is checked.
	 */
	public HomeAdingsBean(AppAd ading1,AppAd ading2,AppAd ading3,AppAd ading4){
		this.ading1 = ading1;
		this.ading2 = ading2;
		this.ading3 = ading3;
		this.ading4 = ading4;
	}

	public void setAding1(AppAd ading1) {
		this.ading1 = ading1;
	}

	public AppAd getAding2() {
		return ading2;
	}

	public void setAding2(AppAd ading2) {
		this.ading2 = ading2;
	}

	public AppAd getAding3() {
		return ading3;
	}

	public void setAding3(AppAd ading3) {
		this.ading3 = ading3;
	}

	public AppAd getAding4() {
		return ading4;
	}

	public void setAding4(AppAd ading4) {
		this.ading4 = ading4;
	}
	
	
	
	
	

}
