package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * What a scanned QR code gives: the referrer.
 */
public class ScanResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the reply leaves the field out.
	 */
	private String username;	//推荐人

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
