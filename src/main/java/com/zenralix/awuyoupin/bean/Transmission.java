/*
 * Serializable message carrying a command string and an order serial, both plain strings with no
 * validation, set and read through getters and setters.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class Transmission implements Serializable{
	private static final long serialVersionUID = -5789660138721780146L;
	
	private String appCmd;
	
	private String orderSn;

	public String getAppCmd() {
		return appCmd;
	}

	public void setAppCmd(String appCmd) {
		this.appCmd = appCmd;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

}
