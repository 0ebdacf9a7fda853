/*
 * Serializable cart snapshot with the item lines, a postage note and a total count.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The cart with its items.
 */
public class AppCart implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AppCartItem> appCartItems;
	private String postageName;	//运费说明
	/**
	 * Stored separately from appCartItems, so nothing here recomputes it from the lines.
	 */
	private Integer quantity;	//购物车商品总数

	public List<AppCartItem> getAppCartItems() {
		return appCartItems;
	}
	public void setAppCartItems(List<AppCartItem> appCartItems) {
		this.appCartItems = appCartItems;
	}
	public String getPostageName() {
		return postageName;
	}
	public void setPostageName(String postageName) {
		this.postageName = postageName;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
}
