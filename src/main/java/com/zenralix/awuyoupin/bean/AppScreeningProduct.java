/*
 * Bundles one filter page: the categories, brands and sort options the user can narrow by,
 * together with the products that match.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A filter result: categories, brands and sort options to choose from, and the products.
 */
public class AppScreeningProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The first three lists are choices for the next query, while appProductLists holds the
	 * products of this one; each list stays null until set.
	 */
	private List<AppProductCategoryList> appProductCategoryLists;
	private List<AppBrand> appBrands;
	/**
	 * Each sort option is a text/value pair in the shape of OptionsBean.
	 */
	private List<Option> options;	//排序方式
	private List<AppProductList> appProductLists;

	public List<AppProductCategoryList> getAppProductCategoryLists() {
		return appProductCategoryLists;
	}
	public void setAppProductCategoryLists(List<AppProductCategoryList> appProductCategoryLists) {
		this.appProductCategoryLists = appProductCategoryLists;
	}
	public List<AppBrand> getAppBrands() {
		return appBrands;
	}
	public void setAppBrands(List<AppBrand> appBrands) {
		this.appBrands = appBrands;
	}
	public List<Option> getOptions() {
		return options;
	}
	public void setOptions(List<Option> options) {
		this.options = options;
	}
	public List<AppProductList> getAppProductLists() {
		return appProductLists;
	}
	public void setAppProductLists(List<AppProductList> appProductLists) {
		this.appProductLists = appProductLists;
	}
}
