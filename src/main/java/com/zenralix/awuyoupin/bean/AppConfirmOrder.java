/*
 * Serializable bundle of data for confirming an order. It carries the point balance, usable points
 * and rate, the postage setting, the default receiver with a flag saying whether one exists, and
 * the AppOrder itself.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class AppConfirmOrder implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5157387512439326549L;
	
	/**
	 * Every field is a boxed value or object reference, so a new instance has all of them null
	 * until set.
	 */
	private Long point; //myPoint
	private Long usePoint; //usePointMax;至少要保留1元。如果订单总价是0.5元，只能够使用0.49元的积分
	private Integer pointRate; //比例多少阿无优品币抵扣1元钱；pointrate（例如输出为4）==4无优品币= 1元钱；然后提交参数，输入1=1无优品币=1元钱
	
	private AppPostageSetting appPostageSetting;
	private AppReceiver appReceiver;		//默认收货地址
	/**
	 * Boxed Boolean, so a caller testing it directly must handle null, which unboxing would turn
	 * into a NullPointerException.
	 */
	private Boolean hasDefaultReceiver;
	private AppOrder appOrder;		//订单实体类
	
	public AppReceiver getAppReceiver() {
		return appReceiver;
	}
	public Boolean getHasDefaultReceiver() {
		return hasDefaultReceiver;
	}
	public void setHasDefaultReceiver(Boolean hasDefaultReceiver) {
		this.hasDefaultReceiver = hasDefaultReceiver;
	}
	public void setAppReceiver(AppReceiver appReceiver) {
		this.appReceiver = appReceiver;
	}
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
	public Long getUsePoint() {
		return usePoint;
	}
	public void setUsePoint(Long usePoint) {
		this.usePoint = usePoint;
	}
	public Integer getPointRate() {
		return pointRate;
	}
	public void setPointRate(Integer pointRate) {
		this.pointRate = pointRate;
	}
	public AppPostageSetting getAppPostageSetting() {
		return appPostageSetting;
	}
	public void setAppPostageSetting(AppPostageSetting appPostageSetting) {
		this.appPostageSetting = appPostageSetting;
	}
	public AppOrder getAppOrder() {
		return appOrder;
	} 
	public void setAppOrder(AppOrder appOrder) {
		this.appOrder = appOrder;
	}
}
