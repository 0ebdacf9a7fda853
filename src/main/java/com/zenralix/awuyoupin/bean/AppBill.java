/*
 * Serializable record of one points change: whether points were spent or earned, the reason, and
 * the amount.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * One points bill entry.
 */
public class AppBill implements Serializable {

	private static final long serialVersionUID = 1L;

	private String billType;	//expenditure支出、income收入
	private String reason;
	/**
	 * Boxed amount, which reads as null when it was never set.
	 */
	private Long point;

	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
}
