/*
 * Serializable brand record with an id, a display name and a logo address.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

/**
 * A brand.
 */
public class AppBrand implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed id, which reads as null rather than 0 until it is set.
	 */
	private Long brandId;
	private String name;
	private String logo;

	public Long getBrandId() {
		return brandId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
