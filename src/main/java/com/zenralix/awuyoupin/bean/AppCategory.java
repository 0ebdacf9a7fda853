/*
 * Serializable pairing of one AppProductCategory with a list of AppProductCategoryList entries,
 * exposed through plain getters and setters.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

public class AppCategory implements Serializable {

	private static final long serialVersionUID = 2837069275749401465L;
	
	private AppProductCategory productCategory;
	/**
	 * No default list is created here, so this stays null until setProductCategoryLists is called.
	 */
	private List<AppProductCategoryList> productCategoryLists;
	public AppProductCategory getProductCategory() {
		return productCategory;
	}
	public void setProductCategory(AppProductCategory productCategory) {
		this.productCategory = productCategory;
	}
	public List<AppProductCategoryList> getProductCategoryLists() {
		return productCategoryLists;
	}
	public void setProductCategoryLists(
			List<AppProductCategoryList> productCategoryLists) {
		this.productCategoryLists = productCategoryLists;
	}
}
