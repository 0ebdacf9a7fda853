/*
 * Serializable record pairing a browse-history entry id and quantity with the AppProductList it
 * refers to, through plain accessors.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class AppBrowseItem implements Serializable {

	private static final long serialVersionUID = 6919181491182666100L;
	
	private Long browseItemId;
	/**
	 * Boxed Integer, so a missing quantity stays null rather than defaulting to zero.
	 */
	private Integer quantity; 
	private AppProductList appProductList;
	public Long getBrowseItemId() {
		return browseItemId;
	}
	public void setBrowseItemId(Long browseItemId) {
		this.browseItemId = browseItemId;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public AppProductList getAppProductList() {
		return appProductList;
	}
	public void setAppProductList(AppProductList appProductList) {
		this.appProductList = appProductList;
	}
}
