/*
 * Serializable record of an article category, carrying its id, name, logo, review and favourite
 * totals and a description string through plain accessors.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class AppArticleCategory implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3450310873787289145L;
	/**
	 * The id and both totals are boxed Long values, so any of them may be null, and unboxing a
	 * missing value into a primitive throws.
	 */
	private Long articleCategoryId;		//articleCategoryId
	private String name;				//所属分类
	private String logo;				//该分类下点赞最多的几个用户的logo
	private Long reviewTotal;			//累计点赞量
	private Long favoriteMemberTotal;	//累计收藏量
	private String seoDescription;		//seoDescription
	public Long getArticleCategoryId() {
		return articleCategoryId;
	}
	public void setArticleCategoryId(Long articleCategoryId) {
		this.articleCategoryId = articleCategoryId;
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
	public Long getReviewTotal() {
		return reviewTotal;
	}
	public void setReviewTotal(Long reviewTotal) {
		this.reviewTotal = reviewTotal;
	}
	public Long getFavoriteMemberTotal() {
		return favoriteMemberTotal;
	}
	public void setFavoriteMemberTotal(Long favoriteMemberTotal) {
		this.favoriteMemberTotal = favoriteMemberTotal;
	}
	public String getSeoDescription() {
		return seoDescription;
	}
	public void setSeoDescription(String seoDescription) {
		this.seoDescription = seoDescription;
	}
}
