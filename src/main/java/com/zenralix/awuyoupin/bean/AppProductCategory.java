/*
 * Serializable category that holds only its list of AppTag entries.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category with its tags.
 */
public class AppProductCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set.
	 */
	private List<AppTag> appTags;

	public List<AppTag> getAppTags() {
		return appTags;
	}
	public void setAppTags(List<AppTag> appTags) {
		this.appTags = appTags;
	}
}
