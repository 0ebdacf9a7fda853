/*
 * Serializable data holder for one category entry: an id, a name, a logo, review and
 * favorite-member counts and a page description, each read and written through a plain getter and
 * setter pair with no checks.
 */
package com.zenralix.awuyoupin.bean;

import java.io.Serializable;

public class CategoriesBean implements Serializable{
	/**
	 *栏目
	 */
	private static final long serialVersionUID = -7933913957059315743L;
	
	/**
	 * Boxed Long, so the id and the two count fields stay null until set rather than defaulting to
	 * zero; callers that unbox them must check for null first.
	 */
	private Long articleCategoryId;
	 /** 类型名称 */
	private String name;
	
	/** LOGO */
	private String logo;
	/** 评论数 */
	private Long reviewTotal;

	/** 收藏数 */
	private Long favoriteMemberTotal;

	/** 页面描述 */
	private String seoDescription;
	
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
