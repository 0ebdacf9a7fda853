/*
 * Serializable order row holding the order number, goods count, paid amount, goods lines, four
 * status strings and an expiry flag. The status fields are plain strings, so a misspelled or new
 * status is stored as it is. AppOrder extends this class to add detail fields.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * An order row in the order list, with its status codes.
 */
public class AppOrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sn;
	private Integer productQuantity;
	/**
	 * BigDecimal amount, which is null until it is set.
	 */
	private BigDecimal amount;	//实付金额
	private List<AppOrderItem> appOrderItems;
	private String orderStatus;	//unconfirmed、confirmed、completed、cancelled
	private String paymentStatus;	//unpaid、paid、applyRefund、refunded
	private String shippingStatus;	//unshipped、shipped、receipted、returned
	private String evaluateStatus;	//unevaluated、evaluated
	/**
	 * A String, not a Boolean, so only the text "true" marks expiry; "true".equals(isExpired) also
	 * handles null.
	 */
	private String isExpired;	//"true"为已过期

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public Integer getProductQuantity() {
		return productQuantity;
	}
	public void setProductQuantity(Integer productQuantity) {
		this.productQuantity = productQuantity;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public List<AppOrderItem> getAppOrderItems() {
		return appOrderItems;
	}
	public void setAppOrderItems(List<AppOrderItem> appOrderItems) {
		this.appOrderItems = appOrderItems;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	public String getShippingStatus() {
		return shippingStatus;
	}
	public void setShippingStatus(String shippingStatus) {
		this.shippingStatus = shippingStatus;
	}
	public String getEvaluateStatus() {
		return evaluateStatus;
	}
	public void setEvaluateStatus(String evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}
	public String getIsExpired() {
		return isExpired;
	}
	public void setIsExpired(String isExpired) {
		this.isExpired = isExpired;
	}
}
