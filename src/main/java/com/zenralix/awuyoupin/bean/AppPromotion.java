/*
 * Serializable promotion record tying an AppProductList to its countdown, status string, minimum
 * and ordered quantities and a path, through plain accessors.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class AppPromotion implements Serializable{

	private static final long serialVersionUID = 1291429202353863921L;

	/**
	 * A boxed count of seconds that must be checked for null before unboxing; for example 3725
	 * seconds is 1 h 2 min 5 s.
	 */
	private Long countdownSeconds;			//倒计时还有多少秒才开始
	/**
	 * The status is a plain string, so values other than the two listed pass through this class
	 * unchecked.
	 */
	private String promotionStatus;  //  待备货PENDING_STOCK、待开团READY为下一页大标签状态不同
	private Integer minimumQuantity;  // 待备货 PENDING_STOCK 为null
	private Integer hasOrderTotal;  // 待备货 PENDING_STOCK 为null
	private AppProductList appProductList;		//商品实体类
	private String path;  //拼团的地址
	
	
	public String getPromotionStatus() {
		return promotionStatus;
	}
	public void setPromotionStatus(String promotionStatus) {
		this.promotionStatus = promotionStatus;
	}
	public Integer getMinimumQuantity() {
		return minimumQuantity;
	}
	public void setMinimumQuantity(Integer minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}
	public Integer getHasOrderTotal() {
		return hasOrderTotal;
	}
	public void setHasOrderTotal(Integer hasOrderTotal) {
		this.hasOrderTotal = hasOrderTotal;
	}
	public Long getCountdownSeconds() {
		return countdownSeconds;
	}
	public void setCountdownSeconds(Long countdownSeconds) {
		this.countdownSeconds = countdownSeconds;
	}
	public AppProductList getAppProductList() {
		return appProductList;
	}
	public void setAppProductList(AppProductList appProductList) {
		this.appProductList = appProductList;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
