/*
 * Holds one product category as an id and a display name; HomeFragment turns each one into a
 * tappable tab.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * A product category.
 */
public class AppProductCategoryList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is unboxed to a long extra when a tab is tapped, so it must not be null.
	 */
	private Long productCategoryId;
	private String name;

	public Long getProductCategoryId() {
		return productCategoryId;
	}
	public void setProductCategoryId(Long productCategoryId) {
		this.productCategoryId = productCategoryId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
