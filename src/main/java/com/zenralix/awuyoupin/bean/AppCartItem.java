/*
 * Serializable cart line that links a cart item id and a quantity to the product it holds.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * One cart line.
 */
public class AppCartItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cartItemId;
	private Integer quantity;
	/**
	 * The line's product data is nested as an AppProductList and stays null until it is set.
	 */
	private AppProductList appProductList;

	public Long getCartItemId() {
		return cartItemId;
	}
	public void setCartItemId(Long cartItemId) {
		this.cartItemId = cartItemId;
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
