/*
 * Serializable review form for one order: the order serial string plus the AppReviewOrderItem
 * entries to review.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppReviewOrder implements Serializable{

	private static final long serialVersionUID = 8140327176100548850L;
	
	private String orderSn;
	/**
	 * Begins as an empty list, so a new instance can be iterated without a null check.
	 */
	private List<AppReviewOrderItem> appReviewOrderItems = new ArrayList<AppReviewOrderItem>();
	
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public List<AppReviewOrderItem> getAppReviewOrderItems() {
		return appReviewOrderItems;
	}
	public void setAppReviewOrderItems(
			List<AppReviewOrderItem> appReviewOrderItems) {
		this.appReviewOrderItems = appReviewOrderItems;
	}
}
