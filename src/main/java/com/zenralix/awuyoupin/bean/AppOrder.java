/*
 * Serializable order detail that extends AppOrderList. It carries the list row's number, amount,
 * goods lines and status codes, and adds the delivery address, payment method name, creation date,
 * memo, freight, points offset, a cross-border flag and a string map of payment parameters.
 * Because it is an AppOrderList, any code that accepts a list row also accepts a detail object.
 */
package com.zenralix.awuyoupin.bean;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Order detail and payment data; it is also an AppOrderList so OrderState can read its status.
 */
public class AppOrder extends AppOrderList {

	private static final long serialVersionUID = 1L;

	private String consignee;
	private String phone;
	private String areaName;
	private String address;
	private String paymentMethodName;
	private String createDate;
	private String memo;
	/**
	 * Money fields use BigDecimal so that decimal sums stay exact; for example, 0.1 plus 0.2 is
	 * exactly 0.3, unlike with double.
	 */
	private BigDecimal freight;	//运费
	private BigDecimal offsetAmount;	//积分抵扣金额
	/**
	 * Boxed Boolean, which reads as null when it was never set.
	 */
	private Boolean isCrossBorder;	//跨境商品
	/**
	 * Null until it is set, so a lookup such as get("prepay_id") needs the map checked first.
	 */
	private Map<String, String> spareParamMap;	//微信支付参数，prepay_id

	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPaymentMethodName() {
		return paymentMethodName;
	}
	public void setPaymentMethodName(String paymentMethodName) {
		this.paymentMethodName = paymentMethodName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public BigDecimal getFreight() {
		return freight;
	}
	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}
	public BigDecimal getOffsetAmount() {
		return offsetAmount;
	}
	public void setOffsetAmount(BigDecimal offsetAmount) {
		this.offsetAmount = offsetAmount;
	}
	public Boolean getIsCrossBorder() {
		return isCrossBorder;
	}
	public void setIsCrossBorder(Boolean isCrossBorder) {
		this.isCrossBorder = isCrossBorder;
	}
	public Map<String, String> getSpareParamMap() {
		return spareParamMap;
	}
	public void setSpareParamMap(Map<String, String> spareParamMap) {
		this.spareParamMap = spareParamMap;
	}
}
