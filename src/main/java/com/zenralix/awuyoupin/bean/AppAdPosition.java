/*
 * Serializable holder for an ad slot: its numeric id, its name and the list of AppAd entries it
 * carries, exposed through plain getters and setters.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

public class AppAdPosition implements Serializable {

	private static final long serialVersionUID = 5873110998963866109L;
	private int id;
	private String name;
	private List<AppAd> appAds;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<AppAd> getAppAds() {
		return appAds;
	}
	public void setAppAds(List<AppAd> appAds) {
		this.appAds = appAds;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
