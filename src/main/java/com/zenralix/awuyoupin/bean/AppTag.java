/*
 * Groups brands under one named tag of a category; the brand list stays null until set.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tag of a category with its brands.
 */
public class AppTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<AppBrand> appBrands;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<AppBrand> getAppBrands() {
		return appBrands;
	}
	public void setAppBrands(List<AppBrand> appBrands) {
		this.appBrands = appBrands;
	}
}
