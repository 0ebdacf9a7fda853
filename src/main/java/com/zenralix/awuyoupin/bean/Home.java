/*
 * Serializable container for the data of one home screen: lists of ad positions, product
 * categories, promotions and product lists, plus a location. Jackson fills it through the setters,
 * and the ignoreUnknown flag makes it skip any JSON property with no matching field instead of
 * failing.
 */
package com.zenralix.awuyoupin.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Home implements Serializable{

	private static final long serialVersionUID = -7119826733640160004L;
	
	
	/**
	 * Each list stays null, not empty, when the JSON omits its key, so readers should null-check
	 * before iterating.
	 */
	private List<AppAdPosition> appAdPositions;
	
	private List<AppProductCategoryList> appProductCategoryLists;
	
	private List<AppPromotion> appPromotions;
	
	private List<AppProductList> appProductLists;
	
    private LocationBean appLocation;

	public List<AppAdPosition> getAppAdPositions() {
		return appAdPositions;
	}

	public void setAppAdPositions(List<AppAdPosition> appAdPositions) {
		this.appAdPositions = appAdPositions;
	}

	public List<AppProductCategoryList> getAppProductCategoryLists() {
		return appProductCategoryLists;
	}

	public void setAppProductCategoryLists(
			List<AppProductCategoryList> appProductCategoryLists) {
		this.appProductCategoryLists = appProductCategoryLists;
	}

	public List<AppPromotion> getAppPromotions() {
		return appPromotions;
	}

	public void setAppPromotions(List<AppPromotion> appPromotions) {
		this.appPromotions = appPromotions;
	}

	public List<AppProductList> getAppProductLists() {
		return appProductLists;
	}

	public void setAppProductLists(List<AppProductList> appProductLists) {
		this.appProductLists = appProductLists;
	}

	public LocationBean getAppLocation() {
		return appLocation;
	}

	public void setAppLocation(LocationBean appLocation) {
		this.appLocation = appLocation;
	}
	

}
