package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One community page: its posts and its ads (the first is the header ad).
 */
public class AppCommunityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AppArticlesBean> appArticles;
	/**
	 * Per the class note, the first ad is the header ad; the list may be null or empty.
	 */
	private List<AppAd> appAds;

	public List<AppArticlesBean> getAppArticles() {
		return appArticles;
	}
	public void setAppArticles(List<AppArticlesBean> appArticles) {
		this.appArticles = appArticles;
	}
	public List<AppAd> getAppAds() {
		return appAds;
	}
	public void setAppAds(List<AppAd> appAds) {
		this.appAds = appAds;
	}
}
